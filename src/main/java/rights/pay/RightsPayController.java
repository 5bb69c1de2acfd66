/*
 * Turns a RightsContract into the recycler cells of a rights purchase page: an optional rights
 * cell, goods cells taken from the first pay item's price list, and, unless hidden, a title cell
 * plus one cell per pay type. goodsCells, payCells and rightsCell are shared state that the
 * selection callbacks in cellListener read and update in place, so buildCells must run before any
 * selection arrives. Choosing a pay type rebuilds the goods cells from that type's price list and
 * reinserts them, and choosing goods may refresh the rights cell. Clicks, page shows and the pay
 * button are logged as page_action events with a page type derived from the rights type.
 */
package rights.pay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dz.module.ui.view.custom.ViewListener;
import com.dz.module.ui.view.recycler.DzRecyclerView;
import com.dz.module.ui.view.recycler.DzRecyclerViewCell;
import com.tormedex.functions.rights.model.GoodsItem;
import com.tormedex.functions.rights.model.PayItem;
import com.tormedex.functions.rights.model.RightsBean;
import com.tormedex.functions.rights.ui.components.GoodsItemComp;
import com.tormedex.functions.rights.ui.components.PayItemComp;
import com.tormedex.functions.rights.ui.components.PayTypeTitleComp;
import com.tormedex.functions.rights.ui.components.RightsComp;

import rights.RightsContract;
import rightsview.RightsHost;
import app.common.AppSdkFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RightsPayController {
    /**
     * Supplies pay items, the rights bean, the hide-pay-method flag and the rights type;
     * buildPayCells and buildGoodsCells read the rights type from this field, not from their
     * parameter.
     */
    public RightsContract payPage;
    public DzRecyclerView recyclerView;
    public RightsHost host;
    /**
     * The same list object is cleared and refilled by buildGoodsCells, so every holder of it sees
     * the newest goods cells.
     */
    public ArrayList<DzRecyclerViewCell<GoodsItem>> goodsCells = new ArrayList<>();
    public ArrayList<DzRecyclerViewCell<PayItem>> payCells = new ArrayList<>();
    /**
     * Set only by buildCells when the contract has a RightsBean; while it stays null,
     * updateRightsCell changes nothing.
     */
    public DzRecyclerViewCell rightsCell;
    public VipPurchaseHandler payHelper = new VipPurchaseHandler();
    /**
     * One listener instance is attached to the rights, goods and pay cells, and it routes their
     * selection callbacks back into this controller.
     */
    public CellListener cellListener = new CellListener() {
        @Override
        public void onGoodsItemSelected(GoodsItem item) {
            // Flags are updated before the rights cell and host are told, so later reads through
            // getCheckedGoodsItem see the new choice.
            checkGoodsItem(item);
            updateRightsCell(item);
            host.onGoodsSelected(item);
            trackMoneyClick(item);
        }

        @Override
        public void onPayItemSelected(PayItem item) {
            checkPayItem(item);
            // checkPayItem has just rebuilt the goods cells with the first entry checked, so this
            // normally yields the first goods item of the new pay type.
            GoodsItem selectGoodsItem = getCheckedGoodsItem();
            updateRightsCell(selectGoodsItem);
            trackPayTypeClick(selectGoodsItem.getRightsType(), item);
        }
    };

    public RightsPayController(RightsContract payPage, RightsHost host) {
        this.payPage = payPage;
        this.host = host;
        // The view is fetched before disableChangeAnimation runs, which returns early if the host
        // gave no view.
        this.recyclerView = host.getRecyclerView();
        // 关闭条目变化动画
        disableChangeAnimation();
    }

    /**
     * Maps the four known rights types to page types, e.g. "sqk" gives "money_saving_card"; any
     * other value, null included, gives an empty string.
     */
    public static String toPageType(String rightsType) {
        String pageType = "";
        if (TextUtils.equals(rightsType, "svip")) {
            pageType = "svip_page";
        }
        if (TextUtils.equals(rightsType, "vip")) {
            pageType = "vip_page";
        }
        if (TextUtils.equals(rightsType, "sqk")) {
            pageType = "money_saving_card";
        }
        if (TextUtils.equals(rightsType, "mgk")) {
            pageType = "eliminate_advertising";
        }
        return pageType;
    }

    public static void trackPageShow(String rightsType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ptype", toPageType(rightsType));
        map.put("action", "show");
        AppSdkFacade.getInstance().logEvent("page_action", map, null);
    }

    /**
     * enable becomes "available" or "unavailable", and status is sent as its decimal text, e.g. 3
     * gives "3".
     */
    public static void trackAwardButton(String rightsType, boolean enable, int status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ptype", RightsPayController.toPageType(rightsType));
        map.put("element_name", "awardBtn");
        map.put("element_content", "领取权益看点");
        map.put("action", "click");
        map.put("element_specail_parameter_type", enable ? "available" : "unavailable");
        map.put("element_specail_parameter_value", status + "");
        AppSdkFacade.getInstance().logEvent("page_action", map, null);
    }

    public static void trackMoneyClick(GoodsItem item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ptype", toPageType(item.getRightsType()));
        map.put("action", "click");
        map.put("element_name", "moneyItem");
        map.put("element_content", item.getPrice());
        AppSdkFacade.getInstance().logEvent("page_action", map, null);
    }

    public static void trackPayTypeClick(String rightsType, PayItem item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ptype", toPageType(rightsType));
        map.put("element_name", "payTypeItem");
        map.put("element_content", item.getName());
        map.put("action", "click");
        AppSdkFacade.getInstance().logEvent("page_action", map, null);
    }

    /**
     * Returns the first checked pay item in cell order, or null when no cell is checked or
     * payCells is empty.
     */
    public PayItem getCheckedPayItem() {
        for (DzRecyclerViewCell<PayItem> payCell : payCells) {
            PayItem payItem = payCell.getViewData();
            if (payItem.isChecked()) {
                return payItem;
            }
        }
        return null;
    }

    /**
     * The checked pay item is used only for the analytics event; the recharge itself receives just
     * the goods item.
     */
    public void pay(Activity activity, GoodsItem goodsItem) {
        String rightsType = goodsItem.getRightsType();
        PayItem payItem = getCheckedPayItem();

        trackPayButton(rightsType, payItem, goodsItem);

        payHelper.startRecharge(activity, goodsItem);
    }

    /**
     * Returns the first checked goods item in cell order, or null when none is checked.
     */
    public GoodsItem getCheckedGoodsItem() {
        for (DzRecyclerViewCell<GoodsItem> goodsCell : goodsCells) {
            GoodsItem goodsItem = goodsCell.getViewData();
            if (goodsItem.isChecked()) {
                return goodsItem;
            }
        }
        return null;
    }

    public static void trackPayButton(String rightsType, PayItem payItem, GoodsItem goodsItem) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ptype", toPageType(rightsType));
        map.put("element_name", "payBtn");
        map.put("element_content", "立即支付");
        map.put("action", "click");
        map.put("element_specail_parameter_type", payItem.getName());
        map.put("element_specail_parameter_value", goodsItem.getPrice());
        AppSdkFacade.getInstance().logEvent("page_action", map, null);
    }

    /**
     * Merges the generic and both item listener interfaces so a single object can serve every cell
     * kind.
     */
    public interface CellListener extends ViewListener, GoodsItemComp.GoodsItemListener, PayItemComp.PayItemListener {
    }

    public final DzRecyclerViewCell buildRightsCell(RightsBean rightsBean) {
        DzRecyclerViewCell rightsCell = new DzRecyclerViewCell();
        rightsCell.setViewClass(RightsComp.class);
        rightsCell.setViewData(rightsBean);
        // Every cell built by this controller uses span size 5.
        rightsCell.setSpanSize(5);
        rightsCell.setViewListener(cellListener);
        return rightsCell;
    }

    /**
     * The title cell gets no listener, since it takes no selection.
     */
    public final DzRecyclerViewCell buildPayTitleCell() {
        DzRecyclerViewCell rightsCell = new DzRecyclerViewCell();
        rightsCell.setViewClass(PayTypeTitleComp.class);
        rightsCell.setViewData("支付方式");
        rightsCell.setSpanSize(5);
        return rightsCell;
    }

    /**
     * Needs at least one pay item, because the first one is checked by default; goods cells are
     * built before the rights cell so the rights bean can be given the checked goods item.
     * Resulting order: rights cell if present, goods cells, then title and pay cells.
     */
    public ArrayList<DzRecyclerViewCell> buildCells(RightsContract payPage) {
        ArrayList<DzRecyclerViewCell> cells = new ArrayList<>();

        // 优先构建商品，然后才能构建权益
        List<PayItem> payItems = payPage.getPayItems();
        PayItem checkedPayItem = payItems.get(0);
        checkedPayItem.setChecked(true);
        buildGoodsCells(checkedPayItem);

        // 有权益数据时添加权益cell
        RightsBean rightsBean = payPage.getRightsBean();
        if (rightsBean != null) {
            rightsBean.setSelectedGoodsItem(getCheckedGoodsItem());
            rightsCell = buildRightsCell(rightsBean);
            cells.add(rightsCell);
        }

        // 添加商品数据
        cells.addAll(goodsCells);

        // 支付控件
        boolean hidePayMethod = payPage.getHidePayMethod() != null && payPage.getHidePayMethod().equals("1");
        // With hidePayMethod equal to "1", pay cells are still built so payCells and
        // getCheckedPayItem keep working, but they are left out of the list.
        if (hidePayMethod) {
            buildPayCells(payPage);
        } else {
            cells.add(buildPayTitleCell());
            cells.addAll(buildPayCells(payPage));
        }

        return cells;
    }

    /**
     * Marks only the last pay item as the last pay type, stamps each with the page's rights type,
     * and returns the shared payCells list after refilling it.
     */
    public final ArrayList<DzRecyclerViewCell<PayItem>> buildPayCells(RightsContract payPage) {
        List<PayItem> payItems = payPage.getPayItems();

        if (payCells.size() > 0) {
            payCells.clear();
        }
        int size = payItems.size();
        for (int i = 0; i < size; i++) {
            PayItem payItem = payItems.get(i);
            if (i == size - 1) {
                payItem.setLastPayType(true);
            }

            payItem.setRightsType(this.payPage.getRightsType());

            DzRecyclerViewCell<PayItem> payCell = new DzRecyclerViewCell();
            payCell.setViewClass(PayItemComp.class);
            payCell.setViewData(payItem);
            payCell.setSpanSize(5);
            payCell.setViewListener(cellListener);

            payCells.add(payCell);
        }
        return payCells;
    }

    /**
     * The first goods item is checked and reported to the host, all others are unchecked, and the
     * last is flagged; an empty price list yields no cells and no host call.
     */
    public final ArrayList<DzRecyclerViewCell<GoodsItem>> buildGoodsCells(PayItem checkedPayItem) {

        List<GoodsItem> goodsItems = checkedPayItem.getPriList();

        if (goodsCells.size() > 0) {
            goodsCells.clear();
        }
        int size = goodsItems.size();
        for (int i = 0; i < size; i++) {
            GoodsItem goodsItem = goodsItems.get(i);
            // 默认选中集合第一项
            if (i == 0) {
                goodsItem.setChecked(true);
                host.onGoodsSelected(goodsItem);
            } else {
                goodsItem.setChecked(false);
            }

            // 标记最后一项
            if (i == size - 1) {
                goodsItem.setLastGoodsItem(true);
            }

            goodsItem.setRightsType(payPage.getRightsType());

            DzRecyclerViewCell<GoodsItem> goodsComp = new DzRecyclerViewCell<>();
            goodsComp.setViewClass(GoodsItemComp.class);
            goodsComp.setViewData(goodsItem);
            goodsComp.setSpanSize(5);
            goodsComp.setViewListener(cellListener);

            goodsCells.add(goodsComp);
        }

        return goodsCells;
    }

    /**
     * Zero change duration and, for a SimpleItemAnimator, no change animations, so the in-place
     * updateCell calls used on selection redraw without a change animation.
     */
    public final void disableChangeAnimation() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        }
    }

    /**
     * Only goods of type "sqk" push the choice into the RightsBean and rebind the rights cell;
     * null or other types return at once.
     */
    public final void updateRightsCell(GoodsItem selectGoodsItem) {
        if (selectGoodsItem == null) {
            return;
        }
        if (!TextUtils.equals(selectGoodsItem.getRightsType(), "sqk")) {
            return;
        }
        if (rightsCell != null) {
            Object viewData = rightsCell.getViewData();
            if (viewData instanceof RightsBean) {
                ((RightsBean) viewData).setSelectedGoodsItem(selectGoodsItem);
            }
            recyclerView.updateCell(rightsCell, viewData);
        }
    }

    /**
     * Matches by reference and rebinds only cells whose state changes, e.g. with three goods and
     * the second checked, selecting the third updates cells two and three.
     */
    public final void checkGoodsItem(GoodsItem checkedGoodsItem) {
        int size = goodsCells.size();
        for (int i = 0; i < size; i++) {
            DzRecyclerViewCell<GoodsItem> goodsCell = goodsCells.get(i);
            GoodsItem goodsItem = goodsCell.getViewData();
            if (goodsItem == checkedGoodsItem) {
                goodsItem.setChecked(true);
                recyclerView.updateCell(goodsCell, goodsItem);
            } else if (goodsItem.isChecked()) {
                goodsItem.setChecked(false);
                recyclerView.updateCell(goodsCell, goodsItem);
            }
        }
    }

    /**
     * Same reference matching as checkGoodsItem; the matched pay item also triggers a rebuild of
     * the goods cells from its price list.
     */
    public final void checkPayItem(PayItem checkedPayItem) {
        int size = payCells.size();
        for (int i = 0; i < size; i++) {
            DzRecyclerViewCell<PayItem> payCell = payCells.get(i);
            PayItem payItem = payCell.getViewData();
            if (payItem == checkedPayItem) {
                payItem.setChecked(true);
                recyclerView.updateCell(payCell, payItem);
                refreshGoodsCells(checkedPayItem);
            } else if (payItem.isChecked()) {
                payItem.setChecked(false);
                recyclerView.updateCell(payCell, payItem);
            }
        }
    }

    public final void refreshGoodsCells(PayItem checkedPayItem) {
        // Removal must happen before buildGoodsCells, which clears this same list and would leave
        // the old cells on screen.
        recyclerView.removeCells(goodsCells);

        ArrayList<DzRecyclerViewCell<GoodsItem>> goodsCells = buildGoodsCells(checkedPayItem);
        int size = goodsCells.size();
        for (int i = 0; i < size; i++) {
            DzRecyclerViewCell<GoodsItem> goodsCell = goodsCells.get(i);
            // Goods are inserted from position 1 onward, right after the first cell, e.g. three
            // goods go to positions 1, 2 and 3.
            recyclerView.addCell(i + 1, goodsCell);
        }
    }
}
