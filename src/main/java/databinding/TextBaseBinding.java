/*
 * Exposes one text view of a layout as a final field. The constructor forwards the component, root
 * and local field count to ViewDataBinding, then stores the view.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.dz.module.ui.widget.DzTextView textView;

    public TextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.dz.module.ui.widget.DzTextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

}
