/*
 * Shows RewardAdFreeDialog over a bare IssActivity and checks two paths. Asking for the rewarded
 * video with no fill must end at once: the host's loading dialog is hidden, the dialog stays open,
 * no reward-close dialog exists and ad-free time stays 0. Separately, the close label sits as the
 * second child beside the close image, and a tap at its centre must dismiss the dialog.
 */
package app.dialog;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.activity.reader.ReaderActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.PrefsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad SDK fills nothing, so asking for a rewarded video ends at once without a reward. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdFreeDialogTest {
    @Test
    public void aRewardedVideoWithNoFillGrantsNothing() {
        IssActivity host = Robolectric.buildActivity(IssActivity.class).setup().get();
        RewardAdFreeDialog dialog = new RewardAdFreeDialog(host);
        dialog.show();
        // tv_free_time is the control that asks for the rewarded video.
        dialog.findViewById(R.id.tv_free_time).performClick();

        assertFalse(host.dialogLoading.isShowing());
        assertTrue(dialog.isShowing());
        assertNull(dialog.rewardCloseDialog);
        assertEquals(0L, PrefsManager.defaultInstance().getAdFreeTime());
    }

    /** The close square carries its word, and a tap on the word reaches the close under it. */
    @Test
    public void aTapOnTheCloseWordClosesTheDialog() {
        IssActivity host = Robolectric.buildActivity(IssActivity.class).setup().get();
        RewardAdFreeDialog dialog = new RewardAdFreeDialog(host);
        dialog.show();
        // Runs pending main-looper work so the dialog's views are laid out before the label is
        // found and tapped at its centre.
        shadowOf(Looper.getMainLooper()).idle();
        // The label is taken as child 1 of the close image's parent, so it must stay in that slot.
        TextView word = (TextView) ((ViewGroup) dialog.closeImage.getParent()).getChildAt(1);
        assertEquals("关闭", word.getText().toString());

        ReaderActivityTest.tapCentre(word);
        assertFalse(dialog.isShowing());
    }
}
