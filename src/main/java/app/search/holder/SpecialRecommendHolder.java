/*
 * Holds one SpecialRecommend row, handing each bound item to its view.
 */
package app.search.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.search.SpecialRecommend;
import com.tormedex.view.search.SpecialRecommendView;

public class SpecialRecommendHolder extends RecyclerView.ViewHolder {
    public SpecialRecommendView specialView;

    public SpecialRecommendHolder(View itemView) {
        super(itemView);

        // With any other root view specialView stays null and bind becomes a no-op.
        if (itemView instanceof SpecialRecommendView) {
            specialView = (SpecialRecommendView) itemView;
        }
    }

    public void bind(SpecialRecommend specialRecommend) {
        if (specialView != null) {
            specialView.bindData(specialRecommend);
        }
    }
}
