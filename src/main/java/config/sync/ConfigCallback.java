/*
 * Base for one config call: a subclass names its call id, supplies request parameters, parses its
 * response block and applies the result. handleResponse runs those steps in that order.
 */
package config.sync;

/**
 * 通用配置接口回调
 *
 */
public abstract class ConfigCallback<T> {

    public ConfigListener listener;

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }


    /**
     * 抽取的通用处理流程
     */
    public void handleResponse(String jsonData) {
        try {
            T config = parseConfig(jsonData);
            // The result is applied before the listener hears of it. An exception in parsing,
            // applying or the listener is caught and printed, so it never reaches ConfigRequester.
            onConfigLoaded(config);
            if (listener != null) {
                listener.dataBack(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onConfigLoaded(T data);

    public abstract T parseConfig(String jsonData);

    /**
     * 获取对应的callId
     */
    public abstract String getCallId();


    /**
     * 获取参数
     *
     * @return String
     */
    public String getParams() {
        return "";
    }
}
