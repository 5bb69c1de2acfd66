/*
 * Builds Main2Activity under Robolectric with chosen intent extras, package data and app state,
 * and checks its start-up work. That covers a signature check that can stop the app, deep links to
 * a web page or a book, a one-time "228" activation for a link user, and a two-press exit. Work
 * that arrives later is awaited by idling the main looper in 400 ms steps inside waitFor until the
 * expected start or request appears.
 */
package com.tormedex.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.common.PrefsManager;
import app.core.AppContextHolder;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's launch work through its presenter. */
@RunWith(RobolectricTestRunner.class)
public class Main2ActivityLaunchTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    /**
     * Reads extras as key, value pairs: Integer values become int extras and everything else is
     * cast to String. For example, main("goWhere", 4, "goUrl", url) puts int goWhere 4 and String
     * goUrl. An odd count throws ArrayIndexOutOfBoundsException, and a value of another type
     * throws ClassCastException.
     */
    private static Intent main(Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return intent;
    }

    @Test
    public void aRepackagedAppIsStoppedByTheSignatureCheck() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The package's signatures are replaced by a single arbitrary one, so the check at
        // start-up sees a signature it rejects.
        info.signatures = new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class, main()).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button leads to finishing the activity, which happens on the looper, hence
        // the idle before the assert.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnsignedBuildIsNotStopped() {
        // With the test package's own signing data left as it is, no alert is raised.
        Robolectric.buildActivity(Main2Activity.class, main()).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void deepLinksOpenTheirTargets() {
        Main2Activity web = Robolectric.buildActivity(Main2Activity.class,
                main("goWhere", 4, "goUrl", "http://127.0.0.1:9/php/act")).setup().get();
        BookServerRule.waitFor(() -> {
            // idleFor advances the looper's clock, so work posted with a delay runs within a few
            // polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            return shadowOf(web).peekNextStartedActivity() != null;
        });
        Intent page = shadowOf(web).getNextStartedActivity();
        assertEquals(CenterDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/php/act", page.getStringExtra("url"));
    }

    @Test
    public void aLaunchBookIsOpenedInTheReaderAndItsGenderKept() {
        BookServerRule.online();
        // Setting the preference to 0 first makes its change observable; the wait ends only when
        // the reader has started and the preference has moved.
        PrefsManager.defaultInstance().setPersonReadPref(0);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class,
                main("goWhere", 1, "goBookId", "1002")).setup().get();
        BookServerRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            return shadowOf(activity).peekNextStartedActivity() != null && PrefsManager.defaultInstance().getPersonReadPref() != 0;
        });
        assertEquals("com.tormedex.activity.reader.ReaderActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The book opened, "1002", sets the reading preference to 2.
        assertEquals(2, PrefsManager.defaultInstance().getPersonReadPref());
    }

    @Test
    public void aLinkUserIsActivatedOnce() {
        // activateParam is static, so the finally block resets it and later tests start without a
        // link user.
        AppContextHolder.activateParam = "link-7";
        try {
            Robolectric.buildActivity(Main2Activity.class, main()).setup();
            BookServerRule.waitFor(() -> server.last("228") != null);
            // The "228" request carries the link parameter exactly as set.
            assertEquals("link-7", server.last("228").pri("activateParam"));
        } finally {
            AppContextHolder.activateParam = null;
        }
    }

    @Test
    public void leavingNeedsASecondBackWithinTwoSeconds() {
        PrefsManager.defaultInstance().setAppExitTimeMax(0);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class, main()).setup().get();
        // With lastBackTime 0, the first press cannot fall within two seconds of an earlier one,
        // so it only shows the hint.
        app.common.ExitManager.getInstance().lastBackTime = 0;

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press comes right after the first, within the window, so the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
