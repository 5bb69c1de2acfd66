/*
 * Holds the four views of the VIP tab layout as final fields that a concrete binding fills through
 * this constructor after mapping the inflated tree; the class binds no data itself and leaves the
 * rebinding hooks to its subclass.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;
import com.tormedex.functions.rights.ui.components.RightsComp;

/** Base of the VIP tab's binding (comp_rights_center_vip): the rights list, an icon, an action and its text. */
public abstract class RightsBaseBinding extends ViewDataBinding {
    @NonNull
    public final RightsComp rightsView;
    @NonNull
    public final DzImageView vipIcon;
    @NonNull
    public final DzTextView vipActionText;
    @NonNull
    public final DzTextView vipContentText;

    public RightsBaseBinding(Object bindingComponent, View root, int localFieldCount, RightsComp rightsView,
                             DzImageView vipIcon, DzTextView vipActionText, DzTextView vipContentText) {
        // localFieldCount is how many observable fields the subclass watches.
        super(bindingComponent, root, localFieldCount);
        this.rightsView = rightsView;
        this.vipIcon = vipIcon;
        this.vipActionText = vipActionText;
        this.vipContentText = vipContentText;
    }
}
