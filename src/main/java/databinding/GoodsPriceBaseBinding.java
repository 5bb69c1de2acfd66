/*
 * Exposes as final fields the containers and six text views of a goods price layout: name,
 * description, currency symbol, price, original price and tips. Subclasses collect and cast the
 * views, then call the constructor, which forwards the component, root and local field count to
 * ViewDataBinding and assigns the fields.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class GoodsPriceBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.dz.module.ui.widget.DzRelativeLayout relativeLayout;
    @NonNull
    public final com.dz.module.ui.widget.DzConstraintLayout constraintLayout;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView goodsDesText;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView goodsNameText;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView originalPriceText;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView priceText;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView rmbSymbolText;
    @NonNull
    public final com.dz.module.ui.widget.DzTextView tipsText;

    /**
     * Nine views arrive by position after the three base arguments. Six of them are text views of
     * the same type, so an out-of-order call still compiles and silently swaps, say, the price and
     * original price fields.
     */
    public GoodsPriceBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout priceLayout
        , com.dz.module.ui.widget.DzRelativeLayout relativeLayout
        , com.dz.module.ui.widget.DzConstraintLayout constraintLayout
        , com.dz.module.ui.widget.DzTextView goodsDesText
        , com.dz.module.ui.widget.DzTextView goodsNameText
        , com.dz.module.ui.widget.DzTextView originalPriceText
        , com.dz.module.ui.widget.DzTextView priceText
        , com.dz.module.ui.widget.DzTextView rmbSymbolText
        , com.dz.module.ui.widget.DzTextView tipsText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeLayout = relativeLayout;
        this.constraintLayout = constraintLayout;
        this.goodsDesText = goodsDesText;
        this.goodsNameText = goodsNameText;
        this.originalPriceText = originalPriceText;
        this.priceText = priceText;
        this.rmbSymbolText = rmbSymbolText;
        this.tipsText = tipsText;
    }

}
