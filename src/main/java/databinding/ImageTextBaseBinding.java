/*
 * Exposes an icon image and two text views of one layout as final fields. The constructor hands
 * the component, root and local field count to ViewDataBinding and then stores the views, tips
 * text before action text by position.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.dz.module.ui.widget.DzImageView iconImage;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView tipsText;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView actionText;

    public ImageTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.dz.module.ui.widget.DzImageView iconImage
        , com.dz.module.ui.widget.DzTextView tipsText
        , com.dz.module.ui.widget.DzTextView actionText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.tipsText = tipsText;
        this.actionText = actionText;
    }

}
