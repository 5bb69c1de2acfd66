/*
 * Binds a payment agreement layout onto AgreementBaseBinding: a recycler, a check image and the
 * pay, agreement and two protocol texts. mapBindings fills eight slots from the single root. The
 * second constructor casts them into the base, keeps slot 0 as its own rootLayout and marks the
 * binding dirty, and executeBindings has nothing to set, so it only clears the flags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvivio.aikan.R;

public class PayAgreementAutoBinding extends AgreementBaseBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Seven id entries plus slot 0 give the eight-slot array requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.srv, 1);
        sViewsWithIds.put(R.id.cl_bottom, 2);
        sViewsWithIds.put(R.id.tv_pay, 3);
        sViewsWithIds.put(R.id.iv_check, 4);
        sViewsWithIds.put(R.id.tv_agree_des, 5);
        sViewsWithIds.put(R.id.tv_protocol, 6);
        sViewsWithIds.put(R.id.tv_auto_protocol, 7);
    }
    // views
    @NonNull
    public final com.dz.module.ui.widget.DzConstraintLayout rootLayout;

    public PayAgreementAutoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public PayAgreementAutoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order, not slot order. The tv_auto_protocol
        // id maps to 7, so bindings[7] is the fifth view argument and becomes autoProtocolText,
        // while bindings[3] becomes payText.
        super(bindingComponent, root, 0
            , (com.dz.module.ui.widget.DzConstraintLayout) bindings[2]
            , (com.dz.module.ui.widget.DzImageView) bindings[4]
            , (com.dz.module.ui.view.recycler.DzRecyclerView) bindings[1]
            , (com.dz.module.ui.widget.DzTextView) bindings[5]
            , (com.dz.module.ui.widget.DzTextView) bindings[7]
            , (com.dz.module.ui.widget.DzTextView) bindings[3]
            , (com.dz.module.ui.widget.DzTextView) bindings[6]
            );
        // Slot 0 is the root, found by tag rather than by id. It is kept as this class's own
        // field, separate from the views the base stores.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
