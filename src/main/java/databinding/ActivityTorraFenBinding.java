/*
 * Binds the rights centre layout's views to typed fields: the constructor has the data-binding
 * library walk the inflated tree once, collecting each listed view into an array slot, and then
 * copies the slots into final fields. No variables or observable fields are bound, so every
 * rebinding hook does nothing.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.view.CustomScrollViewPager;
import com.dz.module.ui.widget.DzFrameLayout;
import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzView;
import com.lanvivio.aikan.R;
import com.tormedex.functions.rights.ui.components.RightsTabLayout;
import com.tormedex.functions.rights.ui.components.UserInfoComp;
import com.tormedex.view.LanvivioDefaultView;

/** The binding of activity_rights_center (the rights centre screen); it binds no variables. */
public class ActivityTorraFenBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 is kept for the root,
     * so the ids use slots 1 to 8.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.iv_back, 1);
        VIEWS_WITH_IDS.put(R.id.comp_user_info, 2);
        VIEWS_WITH_IDS.put(R.id.ll_tab, 3);
        VIEWS_WITH_IDS.put(R.id.smartTabLayout, 4);
        VIEWS_WITH_IDS.put(R.id.view_line, 5);
        VIEWS_WITH_IDS.put(R.id.viewpager, 6);
        VIEWS_WITH_IDS.put(R.id.defaultview_nonet, 7);
        VIEWS_WITH_IDS.put(R.id.fl_loading, 8);
    }

    @NonNull
    public final DzImageView backView;
    @NonNull
    public final UserInfoComp userInfoView;
    @NonNull
    public final DzFrameLayout tabFrame;
    @NonNull
    public final RightsTabLayout tabLayout;
    @NonNull
    public final DzView lineView;
    @NonNull
    public final CustomScrollViewPager viewpager;
    @NonNull
    public final LanvivioDefaultView statusView;
    @NonNull
    public final DzFrameLayout loadingView;

    public ActivityTorraFenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: the root in slot 0 plus the eight ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, VIEWS_WITH_IDS));
    }

    private ActivityTorraFenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: the binding registers no observables for onFieldChange to hear.
        super(bindingComponent, root, 0);
        backView = (DzImageView) bindings[1];
        userInfoView = (UserInfoComp) bindings[2];
        tabFrame = (DzFrameLayout) bindings[3];
        tabLayout = (RightsTabLayout) bindings[4];
        lineView = (DzView) bindings[5];
        viewpager = (CustomScrollViewPager) bindings[6];
        statusView = (LanvivioDefaultView) bindings[7];
        loadingView = (DzFrameLayout) bindings[8];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass; since executeBindings is empty, that pass sets nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
