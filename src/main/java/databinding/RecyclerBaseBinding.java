/*
 * Abstract base whose constructor hands the binding component, root and local field count to
 * ViewDataBinding; it declares no fields of its own.
 */
package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
    public RecyclerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.dz.module.ui.view.recycler.DzRecyclerView drv
        , com.dz.module.ui.widget.DzTextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
