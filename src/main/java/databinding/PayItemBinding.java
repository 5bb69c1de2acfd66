/*
 * Binds the pay-item layout: mapBindings, given no id table, finds the root and five views through
 * their binding tags, and the constructor passes the six slots, in tag order, to the base class's
 * fields.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dz.module.ui.widget.DzConstraintLayout;
import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;
import com.dz.module.ui.widget.DzView;

/** The binding of rights_center_pay_item_comp (one pay way of a rights page); its views are tagged binding_1..5. */
public class PayItemBinding extends ContentBaseBinding {
    public PayItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root in 0, then the views tagged binding_1 to binding_5 in slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private PayItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (DzConstraintLayout) bindings[0], (DzImageView) bindings[1],
                (DzImageView) bindings[2], (DzView) bindings[3], (DzTextView) bindings[4], (DzTextView) bindings[5]);
        // Clears each mapped view's binding tag once the slots are taken; setRootTag then puts
        // this binding on the root.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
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
