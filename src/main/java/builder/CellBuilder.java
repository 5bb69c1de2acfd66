package builder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.view.recycler.SRecyclerViewAdapter;

import binding.BindableView;

/** One row of an SRecyclerViewAdapter: the view class that shows it, its data and the presenter it reports to. */
public class CellBuilder extends SRecyclerViewAdapter.ItemBinder {
    public Object presenter;

    public static CellBuilder create() {
        return new CellBuilder();
    }

    public void setCellClass(Class cellClass) {
        viewClass = cellClass;
    }

    public void setData(Object data) {
        extra = data;
    }

    public void setPresenter(Object presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindView(SRecyclerViewAdapter.ItemViewHolder holder, View itemView, int position, Context context, Object extra) {
        ((BindableView) itemView).setPresenter(presenter);
        super.bindView(holder, itemView, position, context, extra);
    }

    /** Rows never share a view: each gets a new one. */
    @Override
    public View findExistingView(ViewGroup viewGroup, Class type) {
        return null;
    }
}
