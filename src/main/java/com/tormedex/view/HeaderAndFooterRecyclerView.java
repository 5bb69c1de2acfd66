/*
 * Shows a list whose adapter is wrapped so that header views come first, the wrapped adapter's
 * items follow, and footer views come last. WrapAdapter maps each outer position to a header, an
 * inner item shifted by the header count, or a footer. It also forwards the inner adapter's change
 * events with the same shift. Header and footer views are kept in the outer class's lists and
 * turned into holders through negative view types, and a grid layout manager gets a span lookup
 * that gives them a whole row.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with fixed header views above its items and footer views below them. The
 * adapter given to setAdapter is wrapped; headers and footers take a whole grid row.
 */
public class HeaderAndFooterRecyclerView extends RecyclerView {
    /**
     * Views in display order; a header's index here is also its adapter position.
     */
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Null until an adapter is set; a header or footer added before that is still shown, because
     * getItemCount reads the lists once the adapter is attached.
     */
    private WrapAdapter wrapAdapter;

    public HeaderAndFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adding a header shifts every later position, so the whole data set is reported changed
     * rather than a single insert.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(Adapter adapter) {
        // A null adapter is passed on unwrapped, so the list can be cleared.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // The lookup in place when the manager is set is kept and asked about inner items
            // only; a lookup set on the manager later replaces this wrapper.
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter == null) {
                        return inner.getSpanSize(position);
                    }
                    if (wrapAdapter.isFixed(position)) {
                        return grid.getSpanCount();
                    }
                    // The inner lookup gets inner positions: with 2 headers, outer position 5 is
                    // asked as 2.
                    return inner.getSpanSize(position - headers.size());
                }
            });
        }
    }

    /** Header and footer views get view types below this one. */
    private static final int FIXED_TYPE_BASE = -1000;

    /**
     * Maps outer positions onto the inner adapter: positions below the header count are headers,
     * the next inner-count positions are inner items, and the rest are footers.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // Each inner change is reported again at the outer position, with the header count
            // added.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full change instead of a shifted move.
                    notifyDataSetChanged();
                }
            });
        }

        boolean isFixed(int position) {
            return position < headers.size() || position >= headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                // Header i gets FIXED_TYPE_BASE - i, so each fixed view has its own type and
                // therefore its own holder.
                return FIXED_TYPE_BASE - position;
            }
            int innerCount = inner.getItemCount();
            if (position >= headers.size() + innerCount) {
                // Footer types follow the header types: with 2 headers, 5 items and 1 footer,
                // position 7 gets -1000 - 2 - 0 = -1002. The inner adapter's own types must stay
                // above FIXED_TYPE_BASE, or they would be read as fixed views.
                return FIXED_TYPE_BASE - headers.size() - (position - headers.size() - innerCount);
            }
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType <= FIXED_TYPE_BASE) {
                int index = FIXED_TYPE_BASE - viewType;
                // Reverses the type mapping: -1002 gives index 2, which with 2 headers is
                // footers.get(0).
                View view = index < headers.size() ? headers.get(index) : footers.get(index - headers.size());
                // The fixed view sits in a holder frame so it can be detached and re-added freely.
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // A view can have only one parent, so it is first taken out of the frame of any
                // earlier holder.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                frame.addView(view);
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new ViewHolder(frame) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fixed views carry no data, so only inner items are bound, at their inner position.
            if (!isFixed(position)) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }
    }
}
