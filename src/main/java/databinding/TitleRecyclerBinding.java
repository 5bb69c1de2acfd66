/*
 * Binds a layout with a title text and a recycler, which may span several root views, onto
 * RecyclerBaseBinding. mapBindings fills three slots from the roots: the two id entries plus slot
 * 0 for the tagged view. The second constructor passes slots 2 and 1 to the base, keeps slot 0 as
 * rootLayout, clears its tag, tags every root and requests a first rebind that only resets the
 * dirty flags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dzpay.R;

public class TitleRecyclerBinding extends RecyclerBaseBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // tv_title is taken from com.dzpay.R and drv from com.lanvivio.aikan.R. Both ids must
        // resolve for this class to compile.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(com.lanvivio.aikan.R.id.drv, 2);
    }
    // views
    @NonNull
    public final com.dz.module.ui.widget.DzConstraintLayout rootLayout;

    public TitleRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    public TitleRecyclerBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 2 goes first as the recycler and slot 1 second as the title, matching the base
        // constructor's parameter order rather than slot order.
        super(bindingComponent, roots[0], 0
            , (com.dz.module.ui.view.recycler.DzRecyclerView) bindings[2]
            , (com.dz.module.ui.widget.DzTextView) bindings[1]
            );
        this.rootLayout = (com.dz.module.ui.widget.DzConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
            // Tags each view in roots with this binding, not just roots[0], which alone became the
            // base's root.
            setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
