package rightsview;

import com.dz.module.ui.view.recycler.DzRecyclerView;
import com.tormedex.functions.rights.model.GoodsItem;

/** What a rights pay page shows its cells in, and is told when the user picks a product. */
public interface RightsHost {
    void onGoodsSelected(GoodsItem goodsItem);

    DzRecyclerView getRecyclerView();
}
