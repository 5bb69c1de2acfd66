/*
 * Price view callbacks. Note that getActivity is typed as a Context rather than an Activity.
 */
package app.contract;

import android.content.Context;

import app.mvp.MessageView;

public interface PriceView extends MessageView {
    void setUserPriceInfo();

    Context getActivity();

    void referencePriceView();
}
