/*
 * Fills the comment screen. Three bind methods put the signed-in user's stored profile values from
 * PrefsManager into the given views. loadComments fetches comment pages through BookApiService on
 * the io scheduler and shares the page counter pageNum across calls: a load of type 20 advances
 * it, and any other type restarts at page 1. Results come back on the main thread to a
 * BookCommentView, which is told to fill data, show empty, no-more or error states, and stop
 * loading.
 */
package app.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.bean.comment.BookCommentInfo;

import app.api.BookApiService;
import app.common.ImageLoader2;
import app.common.PrefsManager;
import app.contract.BookCommentView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import app.popup.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class CommentListPresenter {

    public BookCommentView view;
    /**
     * Page last requested; starts at 1 and is changed only inside loadComments.
     */
    public int pageNum = 1;


    public CommentListPresenter(BookCommentView view) {
        this.view = view;
    }

    public void bindNickname(final TextView tvNickname) {
        PrefsManager preferencesUtils = PrefsManager.getInstance(view.getContext());
        String levelNoWithId = preferencesUtils.getLevelNoWithId();
        // The view is hidden when no value is stored, and none of these bind methods makes a
        // hidden view visible again.
        if (!TextUtils.isEmpty(levelNoWithId)) {
            tvNickname.setText(levelNoWithId);
        } else {
            tvNickname.setVisibility(View.GONE);
        }

    }

    public void bindSignature(final TextView tvSignature) {
        String signature = "";
        PrefsManager preferencesUtils = PrefsManager.getInstance(view.getContext());
        String nikeName = preferencesUtils.getUserNicknameWithId();
        String userId = preferencesUtils.getUserId();
        // The nickname wins over the user id; with neither stored, the signature view is hidden.
        if (!TextUtils.isEmpty(nikeName)) {
            signature = nikeName;
        } else {
            if (!TextUtils.isEmpty(userId)) {
                signature = userId;
            }
        }
        if (!TextUtils.isEmpty(signature)) {
            tvSignature.setText(signature);
        } else {
            tvSignature.setVisibility(View.GONE);
        }
    }


    public void bindHeadImage(final ImageView imageView) {
        PrefsManager preferencesUtils = PrefsManager.getInstance(view.getContext());
        String userIcon = preferencesUtils.getUserPictureWithId();
        // Falls back to the local head image file only if that file exists on disk.
        if (TextUtils.isEmpty(userIcon)) {
            File file = new File(AppContext.headImagePath);
            if (file.exists()) {
                userIcon = AppContext.headImagePath;
            }
        }
        if (!TextUtils.isEmpty(userIcon)) {
            ImageLoader2.getInstance().loadImageForActivity(view.getActivity(), imageView, userIcon, R.drawable.ic_default_head_picture);
        } else {
            // With no picture at all, the default image is set only when a user id exists;
            // otherwise the ImageView keeps whatever it already shows.
            String userId = preferencesUtils.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                imageView.setImageResource(R.drawable.ic_default_head_picture);
            }
        }
    }


    /**
     * 直接获取书籍章评内容
     */
    public void loadComments(final int type) {
        Observable.create(new ObservableOnSubscribe<BookCommentInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookCommentInfo> e) {
                try {
                    // Type 20 loads the next page. With pageNum 3, a type-20 load requests page 4,
                    // and if the request throws, pageNum returns to 3. Any other type requests
                    // page 1 and stays there on failure.
                    if (type == 20) {
                        pageNum++;
                    } else {
                        pageNum = 1;
                    }
                    BookCommentInfo bookCommentInfo = BookApiService.getInstance(view.getContext()).getCommentList(20, pageNum);
                    e.onNext(bookCommentInfo);
                    e.onComplete();
                } catch (Exception ex) {
                    if (type == 20) {
                        pageNum--;
                    }
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BookCommentInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        view.dissMissDialog();
                        // 显示网络错误界面
                        view.onError();
                        view.showMessage(R.string.net_work_notcool);
                        view.stopLoad();
                    }

                    @Override
                    public void onComplete() {
                        view.dissMissDialog();
                        view.stopLoad();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(BookCommentInfo bookCommentInfo) {
                        if (bookCommentInfo != null) {
                            // 获取评论成功
                            if (bookCommentInfo.publicBean != null && TextUtils.equals(bookCommentInfo.publicBean.getStatus(), "0")) {
                                // An empty next page only reports noMore and keeps the rows
                                // already shown, while an empty first load shows the empty view.
                                if (type == 20) {
                                    if (bookCommentInfo.getBookCommentInfo() == null || bookCommentInfo.getBookCommentInfo().size() == 0) {
                                        view.noMore();
                                    } else {
                                        view.fillData(bookCommentInfo, type);
                                    }
                                } else {
                                    if (bookCommentInfo.getBookCommentInfo() == null || bookCommentInfo.getBookCommentInfo().size() == 0) {
                                        view.showEmpty();
                                    } else {
                                        view.fillData(bookCommentInfo, type);
                                        view.showView();
                                    }
                                }
                            } else {
                                //展示失败界面
                                view.showEmpty();
                                ToastUtils.showResShort(R.string.comment_error);
                            }
                        } else {
                            view.showEmpty();
                            ToastUtils.showResShort(R.string.comment_error);
                        }
                        // stopLoad is called here and again from onComplete, which the emitter
                        // signals right after this item.
                        view.stopLoad();
                    }
                });
    }


}
