/*
 * Adds a top gap above each row that starts a section, as reported by a CouponWrapper adapter.
 * Under any other adapter, or with no adapter, the offsets stay zero.
 */
package app.recharge;

import adapter.CouponWrapper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {
    public int topSpacing;

    /**
     * 每个组或者类型的头部设置一个间距
     */
    public TopSpacingDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A view being removed can yield NO_POSITION (-1), which is passed to isSectionStart
        // unchanged.
        int position = parent.getChildAdapterPosition(view);
        if (adapter != null && adapter instanceof CouponWrapper) {
            CouponWrapper couponWrapper = (CouponWrapper) adapter;
            if (couponWrapper.isSectionStart(position)) {
                // Only the top edge is set, and left, right and bottom keep the zero values
                // RecyclerView starts them with.
                outRect.top = topSpacing;
            }
        }
    }
}
