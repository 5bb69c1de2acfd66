/*
 * Receives WeChat's callbacks for this app. Each intent goes to the WeChat API, which calls onReq
 * or onResp, and every path finishes the screen. Only share results show a toast: success,
 * cancelled or failed.
 */
package com.tormedex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.popup.ToastUtils;
import app.share.ChannelChecker;

/**
 * The screen WeChat returns to (as the app's wxapi.WXEntryActivity): it reads WeChat's answer, says
 * how a share ended and closes; an intent WeChat did not send only closes it.
 */
public class BaseWXEnTryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the first handle call, because handle depends on it; the app id comes
        // from ChannelChecker.
        api = WXAPIFactory.createWXAPI(this, ChannelChecker.wxAppId(this), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when an existing instance is reused, and the new
        // intent is then handled the same way as the first.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only the response to a message sent to WeChat, which is a share, shows a toast; all
        // other response types close silently.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtils.showTextShort("分享成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showTextShort("分享已取消");
            } else {
                ToastUtils.showTextShort("分享失败");
            }
        }
        finish();
    }
}
