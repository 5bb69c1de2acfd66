/*
 * Binds a rights layout, holding a rights component, an icon and two text views, onto
 * RightsBaseBinding. mapBindings fills five slots from the single root using the four id entries
 * plus the tagged root in slot 0. The second constructor casts slots 1, 2, 4 and 3 into the base
 * in that order, keeps slot 0 as rootLayout and requests a first rebind.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvivio.aikan.R;

public class RightsBinding extends RightsBaseBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comp_rights, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.tv_tips, 3);
        sViewsWithIds.put(R.id.tv_action, 4);
    }
    // views
    @NonNull
    public final com.dz.module.ui.widget.DzConstraintLayout rootLayout;

    public RightsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public RightsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The tv_action view in slot 4 goes in before the tv_tips view in slot 3 because positions
        // follow the base constructor's parameters. Both are the same type, so only this order
        // keeps them apart.
        super(bindingComponent, root, 0
            , (com.tormedex.functions.rights.ui.components.RightsComp) bindings[1]
            , (com.dz.module.ui.widget.DzImageView) bindings[2]
            , (com.dz.module.ui.widget.DzTextView) bindings[4]
            , (com.dz.module.ui.widget.DzTextView) bindings[3]
            );
        this.rootLayout = (com.dz.module.ui.widget.DzConstraintLayout) bindings[0];
        // mapBindings no longer needs this tag, so clearing it leaves the root's tag free for
        // other code.
        this.rootLayout.setTag(null);
            setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock pairs with the one in executeBindings, so a reset to 0 and a mark to 1 cannot
        // interleave.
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
