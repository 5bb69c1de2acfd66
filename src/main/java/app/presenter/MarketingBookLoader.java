package app.presenter;

import com.tormedex.bean.CommonMartInfoBean;

/**
 * The app-market review screen as its presenter (LocalBookLoader) sees it.
 */
public interface MarketingBookLoader {
    /** The review task's state: waiting for a screenshot, under review, accepted or refused. */
    void showCommentStatus(CommonMartInfoBean bean);

    /** A picture was picked; imagePath is its file. */
    void selectPhotoSuccess(String imagePath);

    void showLoading();

    void hideLoading();
}
