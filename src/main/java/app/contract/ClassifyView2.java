/*
 * Classify screen contract that can add and remove a ClassifyHeaderView, load ClassifyBook batches
 * with an int last, and expose its Activity, with load, no-more, error, empty and content states.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.ClassifyHeaderView;

import java.util.ArrayList;

import app.mvp.MessageView;

public interface ClassifyView2 extends MessageView {

    void showView();

    void addHeaderView(ClassifyHeaderView view);

    void stopLoad();

    void noMore();

    Activity getActivity();

    void onError();

    void loadBooks(int last, ArrayList<ClassifyBook> useandcom);

    void showEmpty();

    void removeHeaderView(ClassifyHeaderView headerView);

}
