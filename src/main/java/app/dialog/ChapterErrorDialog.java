/*
 * Shows a feedback dialog where the reader picks one problem category or types free text about a
 * chapter, then records it as an error code plus description. The isAudio flag chooses which of
 * two button groups is visible and which set of codes the done button maps to. onCreate must set
 * the layout and initView must bind every view before setListener or show run, because both touch
 * those fields directly. On submit for a non-local book with network, reportChapterError stores
 * the report, uploads it on an io thread and updates the stored row on the main thread after a
 * successful reply; offline, the report is only stored.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.PublicBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.google.gson.Gson;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.BookApiService;
import app.common.BookDao;
import app.common.NetworkUtils;
import app.core.AppContextHolder;
import rx.disposable.DisposableManager;
import app.popup.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import app.common.StatLogger;

public class ChapterErrorDialog extends AbsDialog implements View.OnClickListener {

    /**
     * Holds the upload subscription under the fixed key "sendChapterError", so each new report is
     * registered under that same key.
     */
    public DisposableManager requestManager = new DisposableManager();

    public String chapterName;
    public String chapterId;
    public String bookId;

    public Button chapterErrorButton;//章节错误
    public Button downloadFailButton;//下载总是失败
    public Button catonButton;//阅读卡顿
    public Button payFailButton;//支付失败或异常

    public Button audioPlayErrorButton;//无法播放
    public Button audioPayErrorButton;//支付异常
    public Button audioCatonButton;//播放卡顿
    public Button audioContentErrorButton;//章节内容错误


    public EditText contentEdit;
    public Button doneButton;
    public ImageView closeIcon;
    public TextView infoView;
    /**
     * Shown in infoView when the views are bound; never sent with the report.
     */
    public String errorInfo;
    public Context context;
    /**
     * Fixed at construction; picks the visible button group in initView and the code range (11 to
     * 18 or 1 to 8) in onClick.
     */
    public boolean isAudio;
    public RelativeLayout readerLayout, audioLayout;

    /**
     * Delegates with isAudio false, so dialogs built this way always show the reader categories
     * and use codes 1 to 8.
     */
    public ChapterErrorDialog(Context context, String bookId, String chapterId, String errorInfo, String chapterName) {

        this(context, bookId, chapterId, errorInfo, chapterName, false);
    }


    /**
     * Only stores the arguments; no view exists until onCreate sets the layout and initView binds
     * it.
     */
    public ChapterErrorDialog(Context context, String bookId, String chapterId, String errorInfo, String chapterName, boolean isAudio) {
        super(context, R.style.dialog_normal);
        this.context = context;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.errorInfo = errorInfo;
        this.isAudio = isAudio;
    }


    /**
     * Builds one report, stores it, uploads it as a one-element list and, after a successful
     * reply, updates the stored row built from the same five values.
     */
    public final void reportChapterError(String bookId, String chapterId, String chapterName, String errorCode, String errorDes) {

        // subscribeOn moves this emitter body onto an io thread, while observeOn delivers onNext
        // below on the main thread.
        io.reactivex.Observable observable = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<PublicBean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<PublicBean> subscriber) {
                // Stays null if building, storing, uploading or logging throws; the exception is
                // only printed and null is what gets emitted.
                PublicBean publicBean = null;
                try {
                    ChapterErrorBeanInfo chapterErrorBeanInfo = createChapterErrorInfo(bookId, chapterId, chapterName, errorCode, errorDes);
                    ArrayList<ChapterErrorBeanInfo> chapterErrorBeanInfoList = new ArrayList<ChapterErrorBeanInfo>();
                    chapterErrorBeanInfoList.add(chapterErrorBeanInfo);

                    // The insert comes before the upload so the report remains stored even if the
                    // request fails.
                    BookDao.insertChapterError(context, chapterErrorBeanInfo);
                    publicBean = BookApiService.getInstance(context).uploadChapterErrors(chapterErrorBeanInfoList);

                    // Reached only when the upload call returns without throwing.
                    logErrorList(chapterErrorBeanInfoList, bookId, chapterId);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                subscriber.onNext(publicBean);
                subscriber.onComplete();
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        DisposableObserver o2 = new DisposableObserver<PublicBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PublicBean bean) {
                // Only a non-null successful reply updates the stored row; any other result leaves
                // the inserted row as it was. A new bean with the same values is built here
                // because the one from the emitter is not in scope.
                if (bean != null && bean.isSuccess()) {
                    ChapterErrorBeanInfo chapterErrorBeanInfo = createChapterErrorInfo(bookId, chapterId, chapterName, errorCode, errorDes);
                    BookDao.updateChapterError(context, chapterErrorBeanInfo);
                }
            }
        };
        observable.subscribeWith(o2);
        // Registered after subscribing, so the manager can later dispose of the in-flight request
        // by this key.
        requestManager.put("sendChapterError", o2);
    }

    /**
     * Returns at once for a null or empty list; otherwise the whole list is serialised with Gson
     * into one failure log entry tagged with the book and chapter ids, and any exception from that
     * is only printed.
     */
    public final void logErrorList(ArrayList<ChapterErrorBeanInfo> chapterErrorBeanInfoList, String bookId, String chapterId) {
        if (chapterErrorBeanInfoList == null || chapterErrorBeanInfoList.size() == 0) {
            return;
        }
        try {
            Gson gson = new Gson();
            StatLogger.logFailure("ChapterErrorDialog: " + gson.toJson(chapterErrorBeanInfoList), bookId, chapterId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the five values with no checks, so null ids or a null description pass straight into
     * storage and upload.
     */
    public final ChapterErrorBeanInfo createChapterErrorInfo(String bookId, String chapterId, String chapterName, String errorCode, String errorDes) {
        ChapterErrorBeanInfo chapterErrorBeanInfo = new ChapterErrorBeanInfo();
        chapterErrorBeanInfo.bookId = bookId;
        chapterErrorBeanInfo.chapterId = chapterId;
        chapterErrorBeanInfo.chapterName = chapterName;
        chapterErrorBeanInfo.errorCode = errorCode;
        chapterErrorBeanInfo.errorDes = errorDes;

        return chapterErrorBeanInfo;
    }

    @Override
    public void initData() {
        // getWindow can return null, hence the check. The keyboard starts hidden, and
        // ADJUST_RESIZE makes the window resize when the keyboard opens.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void initView() {
        closeIcon = (ImageView) findViewById(R.id.iv_close_error_report);
        contentEdit = (EditText) findViewById(R.id.et_text_error_report);
        doneButton = (Button) findViewById(R.id.bt_done_dialog_error_report);
        infoView = (TextView) findViewById(R.id.tv_info_dialog_error_report);
        // Concatenating with "" makes a null errorInfo display as the text "null" instead of
        // failing.
        infoView.setText("" + errorInfo);


        readerLayout = (RelativeLayout) findViewById(R.id.layout_forReader);
        audioLayout = (RelativeLayout) findViewById(R.id.layout_forAudio);
        // INVISIBLE rather than GONE keeps the hidden group's space in the layout.
        if (isAudio) {
            audioLayout.setVisibility(View.VISIBLE);
            readerLayout.setVisibility(View.INVISIBLE);
        } else {
            audioLayout.setVisibility(View.INVISIBLE);
            readerLayout.setVisibility(View.VISIBLE);
        }

        // All eight buttons are bound whatever isAudio is, because setListener and show use both
        // groups.
        chapterErrorButton = (Button) findViewById(R.id.btn_chapter_error);
        downloadFailButton = (Button) findViewById(R.id.btn_download_alway_fail);
        catonButton = (Button) findViewById(R.id.btn_caton);
        payFailButton = (Button) findViewById(R.id.btn_pay_fail_abnormal);

        audioPlayErrorButton = (Button) findViewById(R.id.btn_audio_play_error);
        audioPayErrorButton = (Button) findViewById(R.id.btn_audio_pay_error);
        audioCatonButton = (Button) findViewById(R.id.btn_audio_caton);
        audioContentErrorButton = (Button) findViewById(R.id.btn_audio_content_error);
    }

    /**
     * Hides the keyboard only when a view has focus and the input service is available; it
     * dismisses either way.
     */
    public final void hideKeyboardAndDismiss(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        dismiss();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_done_dialog_error_report:
                // Used here only to choose between the free-text code and no code; the upload path
                // reads the field again.
                String content = contentEdit.getText().toString();
                String errorCode = null;
                // The first selected button in check order wins, and typed text counts only when
                // no button is selected. Example: audio mode, nothing selected, text "slow" gives
                // "18"; the same with empty text leaves errorCode null.
                if (isAudio) {
                    if (audioPlayErrorButton.isSelected()) {
                        errorCode = "11";
                    } else if (audioPayErrorButton.isSelected()) {
                        errorCode = "12";
                    } else if (audioCatonButton.isSelected()) {
                        errorCode = "13";
                    } else if (audioContentErrorButton.isSelected()) {
                        errorCode = "14";
                    } else if (!TextUtils.isEmpty(content)) {
                        errorCode = "18";

                    }
                } else {
                    if (chapterErrorButton.isSelected()) {
                        errorCode = "1";
                    } else if (downloadFailButton.isSelected()) {
                        errorCode = "2";
                    } else if (catonButton.isSelected()) {
                        errorCode = "3";
                    } else if (payFailButton.isSelected()) {
                        errorCode = "4";
                    } else if (!TextUtils.isEmpty(content)) {
                        errorCode = "8";
                    }
                }

                // Null means neither a category nor any text was given, so the dialog stays open.
                if (errorCode == null) {
                    ToastUtils.showTextShort("亲,请选择或者输入您需要反馈的内容!");
                } else {
                    // For a missing or local book nothing is stored or sent, yet the success toast
                    // still shows and the dialog closes.
                    BookInfo bookInfo = BookDao.queryBook(AppContextHolder.getContext(), bookId);
                    if (bookInfo != null && !bookInfo.isLocalBook()) {
                        // Offline, the report is only inserted locally; no upload is attempted
                        // here.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            reportChapterError(bookId, chapterId, chapterName, errorCode, contentEdit.getText().toString());
                        } else {
                            ChapterErrorBeanInfo chapterErrorBeanInfo = createChapterErrorInfo(bookId, chapterId, chapterName, errorCode, content);
                            BookDao.insertChapterError(context, chapterErrorBeanInfo);
                        }
                    }
                    ToastUtils.showTextShort("发送错误反馈成功,我们将及时处理!");
                    hideKeyboardAndDismiss(context);
                    dismiss();
                }

                break;
            case R.id.iv_close_error_report:
                hideKeyboardAndDismiss(context);
                dismiss();
                break;
            // Each reader button toggles itself and clears the other three, so at most one reader
            // category is selected and clicking a selected one deselects it.
            case R.id.btn_chapter_error:
                chapterErrorButton.setSelected(!chapterErrorButton.isSelected());
                downloadFailButton.setSelected(false);
                catonButton.setSelected(false);
                payFailButton.setSelected(false);
                break;
            case R.id.btn_download_alway_fail:
                downloadFailButton.setSelected(!downloadFailButton.isSelected());
                chapterErrorButton.setSelected(false);
                catonButton.setSelected(false);
                payFailButton.setSelected(false);
                break;
            case R.id.btn_caton:
                catonButton.setSelected(!catonButton.isSelected());
                chapterErrorButton.setSelected(false);
                payFailButton.setSelected(false);
                downloadFailButton.setSelected(false);
                break;
            case R.id.btn_pay_fail_abnormal:
                payFailButton.setSelected(!payFailButton.isSelected());
                chapterErrorButton.setSelected(false);
                catonButton.setSelected(false);
                downloadFailButton.setSelected(false);

                break;
            // The audio group follows the same rule on its own four buttons; it never touches the
            // reader buttons.
            case R.id.btn_audio_play_error:
                audioPlayErrorButton.setSelected(!audioPlayErrorButton.isSelected());
                audioPayErrorButton.setSelected(false);
                audioCatonButton.setSelected(false);
                audioContentErrorButton.setSelected(false);

                break;
            case R.id.btn_audio_pay_error:
                audioPlayErrorButton.setSelected(false);
                audioPayErrorButton.setSelected(!audioPayErrorButton.isSelected());
                audioCatonButton.setSelected(false);
                audioContentErrorButton.setSelected(false);

                break;
            case R.id.btn_audio_caton:
                audioPlayErrorButton.setSelected(false);
                audioPayErrorButton.setSelected(false);
                audioCatonButton.setSelected(!audioCatonButton.isSelected());
                audioContentErrorButton.setSelected(false);

                break;
            case R.id.btn_audio_content_error:
                audioPlayErrorButton.setSelected(false);
                audioPayErrorButton.setSelected(false);
                audioCatonButton.setSelected(false);
                audioContentErrorButton.setSelected(!audioContentErrorButton.isSelected());

                break;

            default:
                break;

        }
        // Every click, including done and close, is passed to the Sensors Data auto-tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set here so that initView's findViewById calls find the views.
        setContentView(R.layout.a_dialog_error_report);
        setCancelable(true);
    }

    /**
     * Needs all ten views already bound by initView; a null field here throws.
     */
    @Override
    public void setListener() {
        doneButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        chapterErrorButton.setOnClickListener(this);
        downloadFailButton.setOnClickListener(this);
        catonButton.setOnClickListener(this);
        payFailButton.setOnClickListener(this);
        audioPlayErrorButton.setOnClickListener(this);
        audioPayErrorButton.setOnClickListener(this);
        audioCatonButton.setOnClickListener(this);
        audioContentErrorButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Resets after super.show() so every showing starts with no category selected and empty
        // text, even when the same instance is shown again.
        super.show();
        downloadFailButton.setSelected(false);
        chapterErrorButton.setSelected(false);
        catonButton.setSelected(false);
        payFailButton.setSelected(false);
        audioPlayErrorButton.setSelected(false);
        audioPayErrorButton.setSelected(false);
        audioCatonButton.setSelected(false);
        audioContentErrorButton.setSelected(false);

        contentEdit.setText("");
    }
}
