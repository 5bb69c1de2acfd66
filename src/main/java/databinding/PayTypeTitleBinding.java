/*
 * Binds a layout whose only bound view is its root text view: mapBindings is asked for one slot,
 * and that root is handed to the base class as the title text.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dz.module.ui.widget.DzTextView;

/** The binding of rights_center_pay_type_title_comp: the title text is the layout's root. */
public class PayTypeTitleBinding extends TextBaseBinding {
    public PayTypeTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private PayTypeTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (DzTextView) bindings[0]);
        // The root's layout tag has served mapBindings; setRootTag then stores this binding on the
        // root instead.
        root.setTag(null);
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
        // The layout declares no variables, so any set is refused.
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
