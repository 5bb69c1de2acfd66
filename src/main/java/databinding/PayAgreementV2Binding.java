/*
 * Binds a payment agreement layout onto PayAgreementV2BaseBinding using the same six ids as
 * PayAgreementBinding. The first constructor asks mapBindings for seven slots from one root. The
 * second casts them into the base constructor, keeps slot 0 as rootLayout, clears its tag, tags
 * the root and calls invalidateAll. With no variables or observed fields, each rebind just clears
 * mDirtyFlags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvivio.aikan.R;

public class PayAgreementV2Binding extends PayAgreementV2BaseBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each value is the slot its view lands in. For example, srv lands in slot 1, which the
        // constructor casts to a recycler view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.srv, 1);
        sViewsWithIds.put(R.id.cl_bottom, 2);
        sViewsWithIds.put(R.id.tv_pay, 3);
        sViewsWithIds.put(R.id.iv_check, 4);
        sViewsWithIds.put(R.id.tv_agree_des, 5);
        sViewsWithIds.put(R.id.tv_protocol, 6);
    }
    // views
    @NonNull
    public final com.dz.module.ui.widget.DzConstraintLayout rootLayout;

    public PayAgreementV2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public PayAgreementV2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dz.module.ui.widget.DzConstraintLayout) bindings[2]
            , (com.dz.module.ui.widget.DzImageView) bindings[4]
            , (com.dz.module.ui.view.recycler.DzRecyclerView) bindings[1]
            , (com.dz.module.ui.widget.DzTextView) bindings[5]
            , (com.dz.module.ui.widget.DzTextView) bindings[3]
            , (com.dz.module.ui.widget.DzTextView) bindings[6]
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
            // The flags start as all ones, so pending work is reported even before the
            // constructor's invalidateAll narrows them to 1. Only executeBindings brings them to
            // 0.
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
        // Returning false tells the library no rebind is needed, and with a local field count of 0
        // no field is observed in the first place.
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
