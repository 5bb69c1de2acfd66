/*
 * Checks the update offer that Main2Activity makes on start from the UpdateAppBean stored in
 * PrefsManager, with the installed version set through Robolectric's package manager. The offer
 * appears only when the announced version is newer. Comparing "2.10.0" with "2.9.1" requires a
 * part-by-part numeric comparison, because as text "2.10.0" sorts before "2.9.1". The second test
 * forces the update on Wi-Fi and checks that a failed download brings the button back with the
 * failure text.
 */
package com.tormedex.activity;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import com.lanvivio.aikan.R;

import com.tormedex.bean.UpdateAppBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.common.PrefsManager;
import app.dialog.UpdateDialog;

import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's start-up offers: the app update. */
@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @Test
    public void anAnnouncedUpdateIsOfferedOnlyWhenNewerThanTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "2.9.1";
        UpdateAppBean update = new UpdateAppBean();
        update.updateVersion = "2.10.0";
        update.introduction = "更快的书架";
        update.downloadUrl = "http://127.0.0.1:9/reader-2.10.0.apk";
        PrefsManager.defaultInstance().setAppVersionUpdate(update);

        Robolectric.buildActivity(Main2Activity.class).setup();
        // 2.10.0 is newer than 2.9.1 (10 > 9 in the second part), so UpdateDialog is shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // Clears the first dialog so that the next assert sees only what the second start shows.
        ShadowDialog.reset();
        // An announced version equal to the installed one is not offered.
        update.updateVersion = "2.9.1";
        PrefsManager.defaultInstance().setAppVersionUpdate(update);
        Robolectric.buildActivity(Main2Activity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedDownloadOfAForcedUpdateOffersTheButtonAgainToRetry() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.9.1";
        UpdateAppBean update = new UpdateAppBean();
        update.updateVersion = "2.10.0";
        update.introduction = "更快的书架";
        // force "1" marks the update as forced for the dialog.
        update.force = "1";
        update.downloadUrl = "http://127.0.0.1:9/reader-2.10.0.apk";
        PrefsManager.defaultInstance().setAppVersionUpdate(update);
        // The active network is given Wi-Fi capabilities, so the app sees a Wi-Fi connection when
        // the update button is pressed.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);

        Robolectric.buildActivity(Main2Activity.class).setup();
        final UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        dialog.tvUpdateBtn.performClick();
        // The download does not succeed from this address. The test waits for the dialog to stop
        // downloading, then checks that the button is visible again and shows
        // upgrade_progress_failure.
        BookServerRule.waitFor(() -> !dialog.isDownLoading());
        assertEquals(View.VISIBLE, dialog.tvUpdateBtn.getVisibility());
        assertEquals(app.getString(R.string.upgrade_progress_failure), dialog.tvUpdateBtn.getText().toString());
    }
}
