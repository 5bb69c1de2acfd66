/*
 * Wires a goods price layout, which may span several root views, to the fields of
 * GoodsPriceBaseBinding. The first constructor has mapBindings fill a nine-slot array from the
 * roots. The second casts each slot into the base constructor, clears one tag, tags the roots and
 * marks the binding dirty. With no variables or observed fields, each rebind only resets the dirty
 * flags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvivio.aikan.R;

public class GoodsPriceBinding extends GoodsPriceBaseBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each value is the slot its view lands in. These eight entries plus slot 0, the view
        // found by its binding tag, make up the nine slots requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_content, 1);
        sViewsWithIds.put(R.id.tv_goods_name, 2);
        sViewsWithIds.put(R.id.tv_goods_des, 3);
        sViewsWithIds.put(R.id.ll_price, 4);
        sViewsWithIds.put(R.id.tv_rmb_symbol, 5);
        sViewsWithIds.put(R.id.tv_price, 6);
        sViewsWithIds.put(R.id.tv_originalPrice, 7);
        sViewsWithIds.put(R.id.tv_tips, 8);
    }

    public GoodsPriceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 9, sIncludes, sViewsWithIds));
    }
    public GoodsPriceBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The tv_goods_des id maps to 3, so bindings[3] is cast to a text view and stored as
        // goodsDesText, while bindings[0] becomes constraintLayout.
        super(bindingComponent, roots[0], 0
            , (android.widget.LinearLayout) bindings[4]
            , (com.dz.module.ui.widget.DzRelativeLayout) bindings[1]
            , (com.dz.module.ui.widget.DzConstraintLayout) bindings[0]
            , (com.dz.module.ui.widget.DzTextView) bindings[3]
            , (com.dz.module.ui.widget.DzTextView) bindings[2]
            , (com.dz.module.ui.widget.DzTextView) bindings[7]
            , (com.dz.module.ui.widget.DzTextView) bindings[6]
            , (com.dz.module.ui.widget.DzTextView) bindings[5]
            , (com.dz.module.ui.widget.DzTextView) bindings[8]
            );
        this.constraintLayout.setTag(null);
            setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flags to 1 under the lock keeps this write from racing with
                // executeBindings, which clears them on the rebind that requestRebind schedules.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
