/*
 * Holds a row of search label texts; bind forwards the list, its type and the presenter to the
 * view.
 */
package app.search.holder;

import app.presenter.SearchView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.view.search.SearchLabelView;

import java.util.ArrayList;

public class SearchLabelHolder extends RecyclerView.ViewHolder {
    public SearchLabelView labelView;

    public SearchLabelHolder(View itemView) {
        super(itemView);
        // A root that is not a SearchLabelView leaves labelView null, and bind then does nothing.
        if (itemView instanceof SearchLabelView) {
            labelView = (SearchLabelView) itemView;
        }
    }

    public void bind(ArrayList<String> labelTextList, int type, SearchView presenter) {
        if (labelView != null) {
            labelView.bindData(labelTextList, type);
            labelView.setSearchPresenter(presenter);
        }
    }
}
