/*
 * Holds final references to a check image, a recycler view and four text views of one layout, so
 * callers reach them as fields. A subclass finds and casts the views and passes them to the
 * constructor, which hands the binding component, root and local field count to ViewDataBinding
 * before storing each view.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AgreementBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.dz.module.ui.widget.DzImageView checkImage;
    @NonNull
    public final com.dz.module.ui.view.recycler.DzRecyclerView recyclerView;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView agreeDesText;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView autoProtocolText;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView payText;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView protocolText;

    /**
     * Views are matched by position alone. The four text views share one type, so swapping two of
     * them in a subclass still compiles but wires the wrong view to a field.
     */
    public AgreementBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.dz.module.ui.widget.DzConstraintLayout rootLayout
        , com.dz.module.ui.widget.DzImageView checkImage
        , com.dz.module.ui.view.recycler.DzRecyclerView recyclerView
        , com.dz.module.ui.widget.DzTextView agreeDesText
        , com.dz.module.ui.widget.DzTextView autoProtocolText
        , com.dz.module.ui.widget.DzTextView payText
        , com.dz.module.ui.widget.DzTextView protocolText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkImage = checkImage;
        this.recyclerView = recyclerView;
        this.agreeDesText = agreeDesText;
        this.autoProtocolText = autoProtocolText;
        this.payText = payText;
        this.protocolText = protocolText;
    }

}
