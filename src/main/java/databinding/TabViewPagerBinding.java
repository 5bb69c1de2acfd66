/*
 * Binds a tabbed page layout of eight id-mapped views onto TabViewPagerBaseBinding, among them a
 * user info component, a tab layout and a view pager. mapBindings fills nine slots from the single
 * root. The second constructor casts them into the base in parameter order, keeps slot 0 as
 * rootLayout, clears its tag, tags the root and marks the binding dirty. No variables or observed
 * fields exist, so rebinds only reset the flags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvivio.aikan.R;

public class TabViewPagerBinding extends TabViewPagerBaseBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Eight entries plus slot 0 for the tagged root make the nine slots requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.comp_user_info, 2);
        sViewsWithIds.put(R.id.ll_tab, 3);
        sViewsWithIds.put(R.id.smartTabLayout, 4);
        sViewsWithIds.put(R.id.view_line, 5);
        sViewsWithIds.put(R.id.viewpager, 6);
        sViewsWithIds.put(R.id.defaultview_nonet, 7);
        sViewsWithIds.put(R.id.fl_loading, 8);
    }
    // views
    @NonNull
    public final com.dz.module.ui.widget.DzConstraintLayout rootLayout;

    public TabViewPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public TabViewPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both frame layouts share a type: slot 8 (fl_loading) is passed before slot 3 (ll_tab).
        // Swapping them would still compile but give each field the other view.
        super(bindingComponent, root, 0
            , (com.tormedex.functions.rights.ui.components.UserInfoComp) bindings[2]
            , (com.tormedex.view.LanvivioDefaultView) bindings[7]
            , (com.dz.module.ui.widget.DzFrameLayout) bindings[8]
            , (com.dz.module.ui.widget.DzImageView) bindings[1]
            , (com.dz.module.ui.widget.DzFrameLayout) bindings[3]
            , (com.ogaclejapan.smarttablayout.SmartTabLayout) bindings[4]
            , (com.dz.module.ui.widget.DzView) bindings[5]
            , (com.dz.module.ui.view.CustomScrollViewPager) bindings[6]
            );
        this.rootLayout = (com.dz.module.ui.widget.DzConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
            setRootTag(root);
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
        // With no variables, this is the whole rebind: clearing the flags makes hasPendingBindings
        // return false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
