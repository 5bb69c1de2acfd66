/*
 * Keeps final references to the root constraint layout, two image views, a plain view and two text
 * views of one layout. A subclass supplies the views it found to the constructor, which first lets
 * ViewDataBinding record the component, root and local field count and then stores every view.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContentBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.dz.module.ui.widget.DzConstraintLayout rootLayout;
    @NonNull
    public final com.dz.module.ui.widget.DzImageView imageStart;
    @NonNull
    public final com.dz.module.ui.widget.DzImageView imageEnd;
    @NonNull
    public final com.dz.module.ui.widget.DzView divider;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView titleText;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView actionText;

    /**
     * Order matters here: both image views share a type and so do both text views, so only their
     * position tells start from end and title from action.
     */
    public ContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.dz.module.ui.widget.DzConstraintLayout rootLayout
        , com.dz.module.ui.widget.DzImageView imageStart
        , com.dz.module.ui.widget.DzImageView imageEnd
        , com.dz.module.ui.widget.DzView divider
        , com.dz.module.ui.widget.DzTextView titleText
        , com.dz.module.ui.widget.DzTextView actionText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.imageStart = imageStart;
        this.imageEnd = imageEnd;
        this.divider = divider;
        this.titleText = titleText;
        this.actionText = actionText;
    }

}
