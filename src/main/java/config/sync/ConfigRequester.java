/*
 * Batches config calls into one request. The call ids are joined with commas, and each call's
 * parameters are packed into one JSON object. The response's pri block is then split back out, and
 * each callback whose block reports status 00 with a non-empty reqJson gets that string to handle.
 * requestAllConfigs sends a fixed set of fourteen calls, and requestGxbConfig sends the 1014 call
 * alone with a caller's listener.
 */
package config.sync;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.jk9000.GxbConfig;
import com.iss.httpclient.core.HttpRequestException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.BookApiService;

/**
 * 配置请求器
 *
 */
public class ConfigRequester {

    /**
     * 支持多接口的统一请求入口
     *
     * @param configs 配置回调 ConfigCallback<?>
     */
    public static void requestConfigs(ArrayList<ConfigCallback> configs) {
        try {
            StringBuilder callIds = new StringBuilder();
            JSONObject jsonDataReq = new JSONObject();
            jsonDataReq.put("version", "2");

            JSONObject params = new JSONObject();

            // Ids keep list order, so SwitchCallback then ChannelCallback gives the id string
            // 1000,1001. A call whose getParams returns null, such as SwitchCallback, has its key
            // removed by org.json put rather than stored.
            for (ConfigCallback config : configs) {
                if (callIds.length() > 0) {
                    callIds.append(",");
                }
                callIds.append(config.getCallId());
                params.put(config.getCallId(), config.getParams());
            }
            // The parameter object is stored as its string form rather than nested, so the server
            // receives params as one quoted JSON text.
            jsonDataReq.put("params", params.toString());

            // 发起请求
            BookApiService api = BookApiService.getDefaultInstance();

            String responseJson = api.fetchRawString(callIds.toString(), jsonDataReq.toString());

            JSONObject resJson = new JSONObject(responseJson);
            JSONObject priJson = resJson.optJSONObject("pri");
            for (ConfigCallback config : configs) {
                String key = config.getCallId();
                JSONObject data = null;
                // With a single config, "pri" is that config's block itself. With several, "pri"
                // holds one block per call id. A missing "pri" or id gives null, and only that
                // config is skipped.
                if (configs.size() == 1) {
                    data = priJson;
                } else {
                    data = priJson == null ? null : priJson.optJSONObject(key);
                }
                ALog.d("9000_callNo:" + key, "json:" + data);
                if (data != null) {
                    String status = data.optString("status");
                    String reqJson = data.optString("reqJson");
                    // Any other status, or an empty reqJson, skips that callback silently and
                    // leaves its stored settings as they were.
                    if (TextUtils.equals(status, "00") && !TextUtils.isEmpty(reqJson)) {
                        config.handleResponse(reqJson);
                    }
                }
            }

        } catch (HttpRequestException e) {
            // A failed request or an unparseable response is only printed, and no callback is run.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 单独请求-共享本开关
     */
    public static void requestGxbConfig(ConfigListener listener) {
        ArrayList<ConfigCallback> configs = new ArrayList<>();
        ConfigCallback<GxbConfig> gxbCallback = new GxbCallback();
        // The listener is set before the request so that handleResponse passes it the parsed
        // config. With a single callback, pri itself is treated as its block.
        gxbCallback.setListener(listener);
        configs.add(gxbCallback);
        requestConfigs(configs);
    }


    /**
     * 统一请求入口
     */
    public static void requestAllConfigs() {
        ArrayList<ConfigCallback> configs = new ArrayList<>();
        configs.add(new SwitchCallback());
        configs.add(new ChannelCallback());
        configs.add(new ShelfMoreActionCallback());
        configs.add(new PersonalSignCallback());
        configs.add(new ResetShelfBooksCallback());
        configs.add(new LaunchNotifyCallback());
        configs.add(new CommonConfigCallback());
        configs.add(new MarketingCallback());
        configs.add(new AdSdkConfigCallback());
        configs.add(new RechargeCouponCallback());
        configs.add(new RechargeOpenVipCallback());
        configs.add(new ReaderTurnPageToastCallback());
        configs.add(new SearchSwitchCallback());
        configs.add(new UnlockChapterCallback());
        requestConfigs(configs);

    }
}
