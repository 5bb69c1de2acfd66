/*
 * Plays the app's launch twice. On the first start LogoActivity shows AgreementGrantDialog and
 * moves to GuideActivity only after the agree button. On a later start, marked through
 * PrefsManager, no dialog appears and Main2Activity opens with a five-entry tab bar. The main
 * looper is idled after each step so that posted work runs before dialogs and started intents are
 * read.
 */
package com.tormedex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivio.aikan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.PrefsManager;
import app.dialog.AgreementGrantDialog;

import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch: consent and the guide on the first start, then the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @Test
    public void firstLaunchAsksConsentThenShowsTheGuideAndALaterLaunchOpensTheMainScreen() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // The dialog is shown by posted work, so the looper must run before getLatestDialog can
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementGrantDialog);
        assertTrue(dialog.isShowing());
        // While consent is pending, nothing is started.
        assertNull(shadowOf(logo).getNextStartedActivity());

        ((AgreementGrantDialog) dialog).mAgreeBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GuideActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());

        // A later start: its first screen ends the first start (AppLifecycleTracker.reportEntry).
        PrefsManager.defaultInstance().markFirstStartDone();
        // Clears the first launch's dialog so it cannot be mistaken for one shown by the second
        // launch.
        ShadowDialog.reset();
        LogoActivity again = Robolectric.buildActivity(LogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_tab_bar);
        // The bar has five children; the first reads "书架" and the one at index 4 reads "我的".
        assertEquals(5, tabs.getChildCount());
        assertEquals("书架", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getChildAt(4)).getText().toString());
    }
}
