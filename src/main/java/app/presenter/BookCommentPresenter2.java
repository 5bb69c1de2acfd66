/*
 * Decides whether the user may open the comment editor, and submits finished comments. The static
 * entry points apply a shared two-second click guard and the login rule from PrefsManager. They
 * then ask the server for the user's comment status, and either open BookCommentSendActivity,
 * start LoginActivity or show the server tip. The instance side holds a BookDetailCommentView. It
 * sends a comment on the io scheduler, shows a dialog while the request runs and finishes the
 * activity after a successful send.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.comment.BookCommentSendActivity;
import com.tormedex.bean.comment.BookCommentSendResultInfo;
import com.tormedex.bean.comment.BookCommentUserStatusInfo;
import com.iss.app.IssActivity;
import app.api.BookApiService;
import app.common.PrefsManager;
import app.common.AwardUtils;
import app.contract.BookDetailCommentView;
import app.popup.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 评论开关和入口管理类
 */

public class BookCommentPresenter2 {

    /**
     * Used only by sendComment and hideKeyboard; the static methods never touch it.
     */
    public BookDetailCommentView view;
    /**
     * Time of the last accepted openCommentSend call, shared by every caller. It starts at 0, so
     * the first call always passes the guard.
     */
    public static long lastClickTime;

    /**
     * @param detailCommentView view
     */
    public BookCommentPresenter2(BookDetailCommentView detailCommentView) {
        this.view = detailCommentView;
    }


    /**
     * Same as startLogin. It is used when the status reply says the user must log in first.
     */
    public static void startLoginForComment(final Context context, final String bookId, final String bookName, final int fromForResult) {
        startLogin(context, bookId, bookName, fromForResult);
    }

    /**
     * 通用点击事件，判断是否登录操作
     *
     * @param context     Context
     * @param bookId      bookId
     * @param bookName    bookName
     * @param fromForResult FromForResult
     */
    public static void openCommentSend(final Context context, @NonNull final String bookId, final String bookName, final int fromForResult) {

        // Rejects calls that come within 2000 ms of the last accepted one. With lastClickTime at
        // 10000, a call at 11500 (a gap of 1500) returns, and a call at 12100 (a gap of 2100) goes
        // on and becomes the new lastClickTime. Rejected calls leave the timestamp unchanged.
        if ((System.currentTimeMillis() - lastClickTime) < 2000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        boolean needLogin = PrefsManager.getInstance(context).needLoginToComment();
        boolean isLogin = PrefsManager.getInstance(context).isBindAccountLoggedIn();
        // Login is demanded up front only when the setting requires it and no bound account is
        // logged in. Otherwise the server status check decides.
        if (needLogin && !isLogin) {
            startLogin(context, bookId, bookName, fromForResult);
            return;
        }


        Observable.create(new ObservableOnSubscribe<BookCommentUserStatusInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookCommentUserStatusInfo> emitter) {
                try {
                    // Runs on the io thread and uses the Context passed in, because this static
                    // method has no view.
                    BookApiService bookApiService = BookApiService.getInstance(context);

                    BookCommentUserStatusInfo info = bookApiService.getUserStatus(bookId);
                    emitter.onNext(info);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<BookCommentUserStatusInfo>() {

                    @Override
                    public void onNext(BookCommentUserStatusInfo result) {
                        // The reply counts only when its public part carries status "0". A null
                        // reply, a missing public part or any other status gives the generic
                        // send-error toast.
                        if (result != null
                                && result.publicBean != null
                                && TextUtils.equals(result.publicBean.getStatus(), "0")) {

                            int status = result.getUser_status();
                            // user_status 1 opens the editor with the comment content and score
                            // from the reply. A status of 2 stores "1" under
                            // "dz.comment.need.login" and starts login. Any other value shows the
                            // server tip.
                            if (status == 1) {
                                BookCommentSendActivity.launch(context, bookId, result.getComment_content(),
                                        result.getComment_score(), bookName, null, fromForResult);
                            } else if (status == 2) {
                                PrefsManager.getInstance(context).putString("dz.comment.need.login", "1");
                                startLoginForComment(context, bookId, bookName, fromForResult);
                            } else {
                                ToastUtils.showTextShort(result.getTips());
                            }

                        } else {
                            ToastUtils.showResShort(R.string.comment_send_comment_error);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the network toast and, when the Context is an IssActivity,
                        // dismisses its dialog. onComplete does the same dismissal on success, so
                        // the dialog closes on both paths.
                        ToastUtils.showResShort(R.string.net_work_notcool);
                        if (context instanceof IssActivity) {
                            ((IssActivity) context).dissMissDialog();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onComplete() {
                        if (context instanceof IssActivity) {
                            ((IssActivity) context).dissMissDialog();
                        }
                    }
                });
    }

    /**
     * Shows the need-login toast, then starts LoginActivity with the book id, the book name and
     * the comment type as extras under the tag_ keys. It then calls IssActivity.showActivity and
     * records 9 as the login source in AwardUtils.
     */
    public static void startLogin(Context context, @NonNull final String bookId, final String bookName, final int fromTypeForResult) {
        ToastUtils.showResShort(R.string.comment_need_login);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("tag_book_id", bookId);
        intent.putExtra("tag_book_name", bookName);
        intent.putExtra("tag_comment_type", fromTypeForResult);
        context.startActivity(intent);
        IssActivity.showActivity(context);

        AwardUtils.getInstance().setLoginSource(9);
    }


    /**
     * sendComment
     *
     * @param bookId      bookId
     * @param commentId   commentId
     * @param commentStar commentStar
     * @param commentText commentText
     * @param fromType    fromType
     * @param isReward    isReward
     */
    public void sendComment(final String bookId, final String commentId, final int commentStar, final String commentText,
                            final int fromType, final String isReward) {

        // Sends one comment on the io thread. onStart opens dialog type 2 before the request goes
        // out, and onComplete or onError closes it.
        Observable.create(new ObservableOnSubscribe<BookCommentSendResultInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookCommentSendResultInfo> emitter) {
                try {
                    BookApiService bookApiService = BookApiService.getInstance(view.getContext());
                    BookCommentSendResultInfo resultInfo = bookApiService.sendBookComment(bookId, commentId, commentStar, commentText, fromType, isReward);
                    emitter.onNext(resultInfo);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<BookCommentSendResultInfo>() {

                    @Override
                    public void onNext(BookCommentSendResultInfo bookCommentSendResultInfo) {
                        if (bookCommentSendResultInfo != null
                                && bookCommentSendResultInfo.publicBean != null
                                && TextUtils.equals(bookCommentSendResultInfo.publicBean.getStatus(), "0")) {

                            // send_status 1 shows a success toast, passes the returned comment
                            // list and the book id to the view, and finishes the hosting activity.
                            // Other values show the server tip.
                            int sendStatus = bookCommentSendResultInfo.getSend_status();


                            if (sendStatus == 1) {
                                ToastUtils.showTextShort("提交成功");

                                view.notifyBookDetailRefresh(bookCommentSendResultInfo.getBookCommentList(), bookId);
                                view.getActivity().finish();
                            } else {
                                ToastUtils.showTextShort(bookCommentSendResultInfo.getTips());
                            }
                        } else {
                            ToastUtils.showResShort(R.string.comment_commit_error);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed here because onComplete does not run after an
                        // error.
                        view.dissMissDialog();
                        view.showMessage(R.string.net_work_notcool);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showDialogByType(2);
                    }

                    @Override
                    public void onComplete() {
                        view.dissMissDialog();
                    }
                });
    }

    /**
     * Hides the soft keyboard for the window that rootView belongs to, only while the input method
     * manager is active. Any exception, such as one from a null activity or rootView, is
     * swallowed.
     */
    public void hideKeyboard(View rootView) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                ((InputMethodManager) view.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
