/*
 * Tests the settings screen without a server. Its read entry starts the reading-settings screen,
 * whose eye-mode view flips the flag kept in ReaderPrefs. With notifications disabled on the
 * shadow NotificationManager, the notify row shows the off state. Tapping that row opens a
 * NotifyOpenDialog whose button starts the system notification settings.
 */
package com.tormedex.activity.person;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lanvivio.aikan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.NotifyOpenDialog;
import app.remote.model.ReaderPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings lead to the reading settings, which keep the reader's modes; notifications off are prompted. */
@RunWith(RobolectricTestRunner.class)
public class PersonSetActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theReadingSettingsKeepTheEyeModeForTheReader() {
        // The settings screen is built from a plain intent; its read entry's start is taken
        // straight from the shadow.
        PersonSetActivity set = Robolectric.buildActivity(PersonSetActivity.class, new Intent(app, PersonSetActivity.class)).setup().get();
        set.findViewById(R.id.tv_set_read).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(PersonReadSetActivity.class.getName(), next.getComponent().getClassName());

        PersonReadSetActivity read = Robolectric.buildActivity(PersonReadSetActivity.class, next).setup().get();
        // The current value is read first, so the test holds for either default; one click must
        // invert it.
        boolean before = ReaderPrefs.getInstance(app).isEyeMode();
        read.eyeView.performClick();
        assertEquals(!before, ReaderPrefs.getInstance(app).isEyeMode());
    }

    @Test
    public void notificationsThatAreOffArePromptedBeforeTheSystemSettings() {
        // Notifications are disabled before the screen is built, because the label is already
        // checked right after setup.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        PersonSetActivity set = Robolectric.buildActivity(PersonSetActivity.class, new Intent(app, PersonSetActivity.class)).setup().get();
        assertEquals("消息通知：未开启", set.notifyView.getText().toString());

        set.notifyView.performClick();
        // The notify row shows the prompt instead of going straight to the system settings.
        NotifyOpenDialog prompt = (NotifyOpenDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.button_click).performClick();
        // The dialog's button starts the per-app notification settings action.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(set).getNextStartedActivity().getAction());
    }
}
