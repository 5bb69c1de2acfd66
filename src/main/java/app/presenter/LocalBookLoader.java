/*
 * Shows the market-review task's state, lets the user pick a screenshot and uploads it. The screen
 * passed in is both the view and the Activity used for permissions, the picker, the cache
 * directory and the API. selectPhoto asks for the image permission and opens the picker;
 * onActivityResult copies the pick into the cache and gives its path to the view, and the view
 * later passes that path to uploadImage. requestStatus and uploadImage both go through run, which
 * works on an I/O thread and shows the returned state on the main thread.
 */
package app.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import com.dz.lib.utils.permission.PermissionChecker;
import com.tormedex.bean.CommonMartInfoBean;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import app.api.BookApiService;
import app.popup.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The app-market review task: asks its state, lets the user pick the screenshot of the review and
 * uploads it (the picture as a payload, then the task's "upload" step), showing the new state.
 */
public class LocalBookLoader {
    /**
     * Request codes that the screen must route back into onActivityResult and the permission
     * helper.
     */
    public static final int REQUEST_PICK = 1101;
    public static final int REQUEST_PERMISSION = 1102;
    private static final int HIGHLIGHT = 0xFFFB6A1A;
    /**
     * Cast to Activity in the constructor, so it must be an Activity or construction throws
     * ClassCastException.
     */
    private final MarketingBookLoader view;
    private final Activity activity;
    private final PermissionChecker permissionUtils = new PermissionChecker();

    /** view is the review screen itself. */
    public LocalBookLoader(MarketingBookLoader view) {
        this.view = view;
        this.activity = (Activity) view;
    }

    public PermissionChecker getPermissionUtils() {
        return permissionUtils;
    }

    /** text with every highlight in it coloured. */
    public CharSequence highlightText(String text, String highlight) {
        // A null text gives an empty span, and an empty highlight leaves the text uncoloured.
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(highlight)) {
            return span;
        }
        // The search restarts after each match, so matches never overlap: in "abcab" with "ab" the
        // spans cover 0–2 and 3–5, and in "aaa" with "aa" only 0–2 is coloured.
        for (int i = text.indexOf(highlight); i >= 0; i = text.indexOf(highlight, i + highlight.length())) {
            span.setSpan(new ForegroundColorSpan(HIGHLIGHT), i, i + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public void requestStatus() {
        run("");
    }

    /** Opens the picture picker once reading pictures is allowed. */
    public void selectPhoto() {
        // API level 33 and above use READ_MEDIA_IMAGES; older levels use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        permissionUtils.request(activity, REQUEST_PERMISSION, new String[]{permission}, new PermissionChecker.Callback() {
            @Override
            public void onGranted() {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                activity.startActivityForResult(pick, REQUEST_PICK);
            }

            @Override
            public void onDenied(List<String> denied) {
                // A denial shows a toast and no picker opens.
                ToastUtils.showTextShort("需要读取图片的权限才能选择截图");
            }
        });
    }

    /** A picked picture is copied into the app's cache and handed to the screen. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other requests, a cancelled pick and a result without a content address.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // The same cache file is used for every pick, so each new pick overwrites the last
            // one.
            File file = new File(activity.getCacheDir(), "market_comment.jpg");
            // Any failure, including a provider that cannot open the picture, ends in the
            // read-failure toast.
            copy(activity.getContentResolver().openInputStream(data.getData()), new FileOutputStream(file));
            view.selectPhotoSuccess(file.getPath());
        } catch (Exception e) {
            ToastUtils.showTextShort("图片读取失败");
        }
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws Exception {
        try {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed here, so callers pass fresh streams and do not close them.
            in.close();
            out.close();
        }
    }

    public void uploadImage(String path) {
        run(path);
    }

    /** With a picture path: uploads it and reports the upload; then (or without one) reads the task's state. */
    private void run(final String path) {
        Observable.create(new ObservableOnSubscribe<CommonMartInfoBean>() {
            @Override
            public void subscribe(ObservableEmitter<CommonMartInfoBean> e) throws Exception {
                BookApiService api = BookApiService.getInstance(activity);
                if (TextUtils.isEmpty(path)) {
                    e.onNext(api.getCommonMartDefault());
                } else {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The whole picture is read into memory before it is encoded.
                    copy(new FileInputStream(path), bytes);
                    JSONObject payload = new JSONObject();
                    payload.put("type", "market_comment");
                    // NO_WRAP keeps the Base64 text on one line inside the JSON.
                    payload.put("image", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
                    api.uploadPayload(payload);
                    // The upload step is reported only after uploadPayload returns without
                    // throwing; the state it returns is what gets shown.
                    e.onNext(api.getCommonMart("upload"));
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<CommonMartInfoBean>() {
            @Override
            protected void onStart() {
                // Runs when subscribed, on the calling thread, before the I/O work starts.
                view.showLoading();
            }

            @Override
            public void onNext(CommonMartInfoBean bean) {
                view.hideLoading();
                view.showCommentStatus(bean);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // The failure message depends on whether this was a status request (empty path) or
                // an upload.
                ToastUtils.showTextShort(TextUtils.isEmpty(path) ? "网络不给力，请稍后再试" : "上传失败，请重试");
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
