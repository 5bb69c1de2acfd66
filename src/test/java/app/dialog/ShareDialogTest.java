/*
 * Launches BookDetailActivity for book 1001 and builds the started intent into an activity. Once
 * BookServerRule's server has filled bookInfo, the test taps share. The latest dialog must be a
 * showing ShareDialog, and tapping its WeChat friend option must toast that WeChat is not
 * installed.
 */
package app.dialog;

import android.app.Application;
import android.app.Dialog;

import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.BookServerRule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a book offers WeChat; without WeChat on the device the user is told so. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sharingToWeChatWithoutWeChatSaysSo() throws Exception {
        BookDetailActivity.launch(app, "1001");
        final BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The share tap waits until bookInfo has arrived, since it is filled from the server's
        // answer.
        BookServerRule.waitFor(() -> detail.bookInfo != null);
        detail.findViewById(R.id.tv_detail_share).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_wechat_good_friend).performClick();
        BookServerRule.waitFor(() -> "未安装微信".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
