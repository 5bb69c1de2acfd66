/*
 * Contract for loading membership opening options and for releasing the presenter afterwards.
 */
package app.presenter;

public interface VipOpenContract {

    /**
     * 加载会员开通信息接口
     */
    void loadVipOpenList();

    void destroy();
}
