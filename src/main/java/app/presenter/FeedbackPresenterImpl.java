/*
 * Checks the user's feedback and sends it with the picked pictures, and passes picture picks and
 * deletions on to the view. submitFeedback checks the text, turns the form into four stored
 * strings and calls submit, which sends those strings, so submit needs an earlier submitFeedback
 * to have content. The request runs on the thread pool and its outcome is posted back through
 * ThreadPool.post. Once destroy() has set the destroyed flag, that outcome is dropped.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.permission.PermissionChecker;
import com.lanvivio.aikan.R;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.bean.PublicBean;

import org.json.JSONArray;

import java.util.LinkedList;
import java.util.List;

import app.api.BookApiService;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import executor.ThreadPool;

/**
 * The feedback screen's presenter: keeps the chosen pictures in step with the screen and sends
 * the feedback (call 237: contact, "feedback", text, the problem kinds, the pictures' addresses).
 */
public class FeedbackPresenterImpl implements FeedbackView {
    /**
     * Sent to submitPublic as the request's kind.
     */
    static final String TYPE_FEEDBACK = "feedback";

    private final app.contract.FeedbackView view;
    private final PermissionChecker permissions = new PermissionChecker();
    /**
     * Form values kept from submitFeedback until submit reads them; calling submit again resends
     * the same values.
     */
    private String content;
    private String contact;
    private String kinds;
    private String photos;
    private boolean destroyed;

    public FeedbackPresenterImpl(app.contract.FeedbackView view) {
        this.view = view;
    }

    @Override
    public PermissionChecker getPermissionHelper() {
        return permissions;
    }

    @Override
    public void deletePhoto(String url) {
        view.deletePhoto(url);
    }

    /** A picture came back from the picker. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick for the photo request that carries a content address is passed
        // on, as that address's string.
        if (requestCode == PersonFeedBackActivity.REQUEST_PHOTO && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            view.selectPhotoSuccess(data.getData().toString());
        }
    }

    /** Checks the feedback (its text is needed) and sends it. */
    @Override
    public void submitFeedback(String text, String contactWay, List<String> suggetions,
                               LinkedList<PersonFeedBackActivity.FeedBackUploadBean> uploadModels) {
        // Empty covers both null and the empty string; contact, kinds and pictures may be empty.
        if (TextUtils.isEmpty(text)) {
            view.showMessage(R.string.feedback_empty);
            return;
        }
        JSONArray pictures = new JSONArray();
        for (PersonFeedBackActivity.FeedBackUploadBean upload : uploadModels) {
            // Each upload adds its uri, so the photos string is a JSON array of them, or "[]" when
            // nothing was picked.
            pictures.put(upload.uri);
        }
        content = text;
        contact = contactWay;
        // Kinds are joined with commas: ["a", "b"] gives "a,b", and an empty list gives an empty
        // string.
        kinds = TextUtils.join(",", suggetions);
        photos = pictures.toString();
        submit();
    }

    /** Sends the checked feedback; a sent one is remembered with its time. */
    @Override
    public void submit() {
        // When offline, nothing is sent and no loading dialog appears.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(R.string.net_work_notuse);
            return;
        }
        view.showLoaddingDialog();
        final Context app = view.getContext().getApplicationContext();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                PublicBean answer = null;
                try {
                    // Any exception leaves answer null, which ends in the generic failure message.
                    answer = BookApiService.getInstance(app).submitPublic(contact, TYPE_FEEDBACK, content, kinds, photos);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final PublicBean result = answer;
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // A screen destroyed while the request ran gets no dialog or message
                        // calls.
                        if (destroyed) {
                            return;
                        }
                        view.hideLoaddingDialog();
                        if (result != null && result.isSuccess()) {
                            PrefsManager.getInstance(app).setFeedbackSubmitted(true);
                            PrefsManager.getInstance(app).markFeedbackTime();
                            view.feedbackSuccess();
                        } else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            view.showMessage(result.getMsg());
                        } else {
                            view.showMessage(R.string.request_data_failed);
                        }
                    }
                });
            }
        });
    }

    /** The screen is gone: a late answer is dropped. */
    @Override
    public void destroy() {
        destroyed = true;
    }
}
