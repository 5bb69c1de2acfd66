/*
 * Pager screen contract that reports and sets the current item, hands out a Handler and a guide
 * Intent, accepts a main Intent, and can show loading or destroy the view.
 */
package app.contract;

import android.content.Intent;
import android.os.Handler;

import app.mvp.MessageView;

public interface ComicPagerView extends MessageView {

    int[] getCurrentItemData();

    void setCurrentItem(int currentItem);

    void destroyView();

    Handler getNewHandler();

    Intent getGuideIntent();

    void setMainIntent(Intent mainIntent);

    void showLoading();
}
