/*
 * Collects feedback and hands it to FeedbackPresenterImpl, which calls back into this view to add
 * or remove pictures, show progress, report success or ask for a clock fix. The uploads list and
 * the thumbnails in photosLayout are kept in step: selectPhotoSuccess adds one of each, and
 * deletePhoto removes both by the picture's URI, which is also the thumbnail's view tag.
 * Permission results and picker results arrive through onRequestPermissionsResult and
 * onActivityResult. These pass them on to the presenter's permission helper and to the presenter.
 */
package com.tormedex.activity.person;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.dz.lib.utils.DimensionUtils;
import com.dz.lib.utils.permission.PermissionChecker;
import com.lanvivio.aikan.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.common.ImageLoader2;
import app.dialog.AppSettingGuideDialog;
import app.presenter.FeedbackPresenterImpl;

/**
 * Feedback: the text, the kinds of problem, up to three pictures and a contact, sent to the
 * server. Picking a picture needs the storage permission; refused, a prompt leads to the app's
 * system settings.
 */
public class PersonFeedBackActivity extends PersonBaseActivity implements app.contract.FeedbackView, View.OnClickListener {
    /**
     * The two request codes must differ, so the picker's result can be told apart from the
     * permission result.
     */
    public static final int REQUEST_PHOTO = 1301;
    static final int REQUEST_PERMISSION = 1302;
    /**
     * Checked only in pickPhoto, before the picker opens.
     */
    static final int MAX_PHOTOS = 3;

    /** A picture chosen for the feedback. */
    public static class FeedBackUploadBean {
        public final String uri;

        public FeedBackUploadBean(String uri) {
            this.uri = uri;
        }
    }

    /**
     * Created in initData and destroyed in onDestroy; every callback here goes through it.
     */
    public app.presenter.FeedbackView presenter;
    public EditText contentView;
    public EditText contactView;
    public LinearLayout photosLayout;
    public View addPhotoView;
    /**
     * Holds pictures in the order they were added; each uri matches the tag of one thumbnail in
     * photosLayout.
     */
    public final LinkedList<FeedBackUploadBean> uploads = new LinkedList<>();
    /**
     * Its order follows the layout ids, and the checked boxes' own text is what gets sent.
     */
    private CheckBox[] kindViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_feedback);
    }

    @Override
    public void initView() {
        bindTitle(R.id.title_feedback);
        contentView = findViewById(R.id.et_feedback_content);
        contactView = findViewById(R.id.et_feedback_contact);
        photosLayout = findViewById(R.id.ll_feedback_photos);
        addPhotoView = findViewById(R.id.tv_feedback_add_photo);
        kindViews = new CheckBox[]{findViewById(R.id.cb_feedback_content), findViewById(R.id.cb_feedback_function),
                findViewById(R.id.cb_feedback_other)};
    }

    @Override
    public void initData() {
        presenter = new FeedbackPresenterImpl(this);
    }

    @Override
    public void setListener() {
        addPhotoView.setOnClickListener(this);
        findViewById(R.id.tv_feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the add-picture view and the submit button use this listener, so any other view
        // here means submit.
        if (v == addPhotoView) {
            pickPhoto();
            return;
        }
        // Holds the labels of the checked boxes in array order; for example, if the first and
        // third boxes are checked, it holds their two texts in that order.
        List<String> kinds = new ArrayList<>();
        for (CheckBox kind : kindViews) {
            if (kind.isChecked()) {
                kinds.add(kind.getText().toString());
            }
        }
        // Content and contact are trimmed, and no empty check happens here before the presenter
        // gets them.
        presenter.submitFeedback(contentView.getText().toString().trim(), contactView.getText().toString().trim(), kinds, uploads);
    }

    private void pickPhoto() {
        // With three pictures already chosen, the permission is not asked and the picker does not
        // open.
        if (uploads.size() >= MAX_PHOTOS) {
            showMessage(R.string.feedback_photo_max);
            return;
        }
        // From API level 33, reading images needs READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        presenter.getPermissionHelper().request(this, REQUEST_PERMISSION, new String[]{permission}, new PermissionChecker.Callback() {
            @Override
            public void onGranted() {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO);
            }

            @Override
            public void onDenied(List<String> denied) {
                // A refusal shows the settings guide, set to step text 0.
                AppSettingGuideDialog guide = new AppSettingGuideDialog(PersonFeedBackActivity.this);
                guide.updateStepText(0);
                guide.show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to the same permission helper that made the request in pickPhoto.
        presenter.getPermissionHelper().handleResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unfiltered; the presenter decides which request codes it
        // handles.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /** Adds the picture; a tap on it takes it away again. */
    @Override
    public void selectPhotoSuccess(final String url) {
        // The record and its thumbnail are added together, so deletePhoto can later remove both by
        // url.
        uploads.add(new FeedBackUploadBean(url));
        ImageView photo = new ImageView(this);
        int side = DimensionUtils.dip2px(this, 64);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
        params.rightMargin = DimensionUtils.dip2px(this, 8);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.getInstance().loadImage(this, photo, url);
        photo.setTag(url);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap asks the presenter to remove this picture by its url.
                presenter.deletePhoto(url);
            }
        });
        // Inserted at index childCount-1, ahead of the last child, so the last child keeps its
        // place at the end; with only one child, the index is 0.
        photosLayout.addView(photo, photosLayout.getChildCount() - 1, params);
    }

    @Override
    public void deletePhoto(String url) {
        // Only the first record with this url is removed. The break right after remove also avoids
        // the ConcurrentModificationException that continuing a for-each over the LinkedList would
        // throw.
        for (FeedBackUploadBean upload : uploads) {
            if (TextUtils.equals(upload.uri, url)) {
                uploads.remove(upload);
                break;
            }
        }
        // Found by tag; if the same url were added twice, only the first thumbnail found is
        // removed.
        View photo = photosLayout.findViewWithTag(url);
        if (photo != null) {
            photosLayout.removeView(photo);
        }
    }

    @Override
    public void feedbackSuccess() {
        showMessage(R.string.feedback_success);
        // The page closes as soon as the success message is shown.
        finish();
    }

    @Override
    public void showLoaddingDialog() {
        showDialog(getString(R.string.str_feedback_msg));
    }

    @Override
    public void hideLoaddingDialog() {
        dissMissDialog();
    }

    /** Asks the user to correct the phone's clock, which the server needs to take a request. */
    @Override
    public void showTimeSettingDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.feedback_time_wrong)
                .setPositiveButton(R.string.person_confirm, (dialog, which) -> startActivity(new Intent(Settings.ACTION_DATE_SETTINGS)))
                .setNegativeButton(R.string.person_cancel, null).show();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
