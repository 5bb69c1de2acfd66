/*
 * Opens WebViewDialog on Main2Activity and fetches the JavaScript bridge registered on its WebView
 * under WebManager.BRIDGE_NAME. The test then calls the bridge as a page would. ready() must fire
 * the ready callback and mark the dialog ready, and close() must dismiss the shown dialog. The
 * main looper is idled after each bridge call before checking its effect.
 */
package app.dialog;

import android.os.Looper;

import com.tormedex.activity.Main2Activity;
import com.tormedex.net.WebManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's H5 pop-up and its page bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewDialogTest {

    @Test
    public void thePageMakesThePopUpReadyAndClosesIt() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        WebViewDialog dialog = new WebViewDialog(main, false, true);
        // A one-slot array so the lambda can set the flag.
        boolean[] ready = {false};
        dialog.setReadyCallback(() -> ready[0] = true);
        dialog.showWithUrl("http://127.0.0.1:9/php/bind", "vip_bind_phone", "绑定手机号", "36", "个人中心或VIP");
        WebManager.Bridge page = (WebManager.Bridge) shadowOf(dialog.webView).getJavascriptInterface(WebManager.BRIDGE_NAME);

        // Called directly on the bridge object, standing in for the page's script.
        page.ready();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready[0]);
        assertTrue(dialog.isReady());

        dialog.show();
        assertTrue(dialog.isShowing());
        page.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
