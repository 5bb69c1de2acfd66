/*
 * Binds a five-view item layout in which no view is looked up by id: with a null id table,
 * mapBindings fills all five slots from the binding tags on the views under the roots. The second
 * constructor casts the slots into ItemInfoBaseBinding's parameters, clears each of the five tags,
 * tags the roots with this binding and requests a first rebind, which only resets the dirty flags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemInfoBinding extends ItemInfoBaseBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Null means no id lookups, so every one of the five slots must come from a tagged view.
        sViewsWithIds = null;
    }

    public ItemInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }
    public ItemInfoBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (com.dz.module.ui.widget.DzImageView) bindings[0]
            , (com.dz.module.ui.widget.DzTextView) bindings[3]
            , (com.dz.module.ui.widget.DzTextView) bindings[1]
            , (com.dz.module.ui.widget.DzTextView) bindings[2]
            , (com.dz.module.ui.widget.DzTextView) bindings[4]
            );
        // Runs after the base constructor because it reads the view fields that constructor set.
        // Each call frees a tag that mapBindings no longer needs.
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        this.descText.setTag(null);
        this.tipsText.setTag(null);
        this.actionText.setTag(null);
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
        // This binding declares no variables, so the argument is ignored and true comes back for
        // every id.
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
