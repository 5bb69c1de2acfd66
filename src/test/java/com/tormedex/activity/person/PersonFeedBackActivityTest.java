/*
 * Tests the feedback screen against the rule's server. A filled form posts request 237 and
 * finishes; an empty text shows a toast and sends nothing. Adding a picture asks for the image
 * permission: on denial a settings-guide dialog appears, and with the permission a content picker
 * opens whose result becomes one upload, which a tap on its thumbnail removes. open builds the
 * screen from a plain intent.
 */
package com.tormedex.activity.person;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import com.lanvivio.aikan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.AppSettingGuideDialog;
import bookserver.BookServer;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.BookServerRule.waitFor;

/** Feedback with its kinds, pictures and contact goes to the server; text is needed. */
@RunWith(RobolectricTestRunner.class)
public class PersonFeedBackActivityTest {
    /**
     * The rule records request 237 so its fields can be read.
     */
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void feedbackIsPostedToTheServer() throws Exception {
        PersonFeedBackActivity page = open();
        page.contentView.setText("翻页时偶尔卡顿");
        page.contactView.setText("13800000001");
        ((CheckBox) page.findViewById(R.id.cb_feedback_function)).setChecked(true);
        page.findViewById(R.id.tv_feedback_submit).performClick();

        // The screen finishes only after the post, so finishing marks the request as sent.
        waitFor(page::isFinishing);
        BookServer.Call call = server.last("237");
        assertEquals("翻页时偶尔卡顿", call.pri("content"));
        assertEquals("13800000001", call.pri("value"));
        assertEquals("功能问题", call.pri("seq"));
        // No picture was added, so extra is an empty JSON array.
        assertEquals("[]", call.pri("extra"));
    }

    @Test
    public void feedbackWithoutTextIsRefused() {
        PersonFeedBackActivity page = open();
        page.findViewById(R.id.tv_feedback_submit).performClick();
        // Idling the main looper runs anything the click posted before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        // A refused form sends no 237 request at all.
        assertNull(server.last("237"));
    }

    @Test
    public void aPictureNeedsTheStoragePermissionAndATapTakesItBack() {
        PersonFeedBackActivity page = open();
        String permission = Manifest.permission.READ_MEDIA_IMAGES;
        page.addPhotoView.performClick();
        // The result is delivered by hand with the screen's REQUEST_PERMISSION code and a denial,
        // as the system would answer the first tap.
        page.onRequestPermissionsResult(PersonFeedBackActivity.REQUEST_PERMISSION, new String[]{permission},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppSettingGuideDialog);

        // Once the permission is granted, the tap starts the GET_CONTENT picker directly.
        shadowOf(app).grantPermissions(permission);
        page.addPhotoView.performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeding back one content uri as an OK result adds exactly one upload.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        assertEquals(1, page.uploads.size());
        // Child 0 is the added picture; tapping it empties uploads, while one child view still
        // stays in the layout.
        page.photosLayout.getChildAt(0).performClick();
        assertEquals(0, page.uploads.size());
        assertEquals(1, page.photosLayout.getChildCount());
    }

    private PersonFeedBackActivity open() {
        return Robolectric.buildActivity(PersonFeedBackActivity.class, new Intent(app, PersonFeedBackActivity.class)).setup().get();
    }
}
