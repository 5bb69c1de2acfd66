package app.recharge;

import android.webkit.JavascriptInterface;

import com.tormedex.view.recharge.wlview.RechargeWlView;

/** What the retain pop-up's page ("rrwl") may call in its RechargeWlView; calls run on the main thread. */
public class RechargeJsInterface {
    private final RechargeWlView view;

    public RechargeJsInterface(RechargeWlView view) {
        this.view = view;
    }

    /** Closes the pop-up, keeping its marks (type: how it was closed). */
    @JavascriptInterface
    public void closeWebView(final int type) {
        view.post(() -> view.closeWebView(type));
    }

    /** Takes the pop-up away with its marks. */
    @JavascriptInterface
    public void dismiss(final int type) {
        view.post(() -> view.dismiss(type));
    }

    /** Where the page's mark sits, as JSON {type, x, y}. */
    @JavascriptInterface
    public String getNativeViewPoint() {
        return view.getNativeViewPoint();
    }

    /** The countdown text the marks show. */
    @JavascriptInterface
    public void setImageData(final String text) {
        view.post(() -> view.setImageData(text));
    }
}
