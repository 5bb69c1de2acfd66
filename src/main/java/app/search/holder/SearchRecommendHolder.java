/*
 * Wraps a recommendation background row and feeds it a list of recommended books together with an
 * index.
 */
package app.search.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.view.search.SearchRecommendBackgroundView;

import app.common.ListUtils;

import java.util.List;

public class SearchRecommendHolder extends RecyclerView.ViewHolder {

    public SearchRecommendBackgroundView backgroundView;

    public SearchRecommendHolder(View itemView) {
        super(itemView);
        if (itemView instanceof SearchRecommendBackgroundView) {
            this.backgroundView = (SearchRecommendBackgroundView) itemView;
            // position starts at -1 on every newly created holder.
            this.backgroundView.position = -1;
        }
    }

    public void bind(List<SimpleBookInfo> bookInfoListOfRecommend, int index) {
        // An empty list or a mismatched root skips binding and leaves visibility unchanged; a
        // non-empty list makes the view visible before binding.
        if (!ListUtils.isEmpty(bookInfoListOfRecommend) && this.backgroundView != null) {
            this.backgroundView.setVisibility(View.VISIBLE);
            this.backgroundView.bindData(bookInfoListOfRecommend, index);
        }
    }
}
