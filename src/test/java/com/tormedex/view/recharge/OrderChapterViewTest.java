/*
 * Checks which panel an order view shows for a given order answer, and what an amount row in the
 * quick-pay list shows. The order answers are built by page() from an inline JSON string, with a
 * unit and an optional extra field added to its pri block. The same view is given each answer in
 * turn, and the test checks which panel is its first child after each setData call.
 */
package com.tormedex.view.recharge;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.iss.app.IssActivity;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Which order panel an order page gets. */
@RunWith(RobolectricTestRunner.class)
public class OrderChapterViewTest {
    /**
     * One order view is shared by each setData call in the test, so each call must swap the panel
     * it shows.
     */
    private final OrderChapterView view = new OrderChapterView(Robolectric.buildActivity(IssActivity.class).setup().get());

    /**
     * The unit goes into orderPage and extra is added as it stands after orderPage, so extra must
     * start with a comma when given.
     */
    private static PaySingleOrderBeanInfo page(String unit, String extra) throws Exception {
        return new PaySingleOrderBeanInfo().parseJSON(new JSONObject("{\"pub\":{\"status\":\"0\"},\"pri\":{\"bookId\":\"1001\","
                + "\"orderPage\":{\"bookName\":\"雾港来信\",\"chapterId\":\"1001004\",\"price\":\"30\",\"unit\":\"" + unit
                + "\",\"action\":\"4\",\"supportBatch\":1}" + extra + "}}"));
    }

    @Test
    public void theOrderPagePicksItsPanel() throws Exception {
        // Unit 1 gives the whole-book panel; unit 0 gives the single-chapter panel.
        view.setData(page("1", ""), true);
        assertSame(view.allChapterView, view.getChildAt(0));
        view.setData(page("0", ""), true);
        assertSame(view.singleChapterView, view.getChildAt(0));
        // supportBatch 1 shows the batch text, and refresh() hides it again.
        assertEquals(android.view.View.VISIBLE, view.singleChapterView.batchText.getVisibility());
        view.refresh();
        assertEquals(android.view.View.GONE, view.singleChapterView.batchText.getVisibility());

        // A config block with a title switches to the V3 panel, whose extra text starts with that
        // title.
        view.setData(page("0", ",\"order_page_conf_infos\":{\"title\":\"充值有礼\",\"url\":\"https://x\"}"), true);
        assertSame(view.singleV3View, view.getChildAt(0));
        assertTrue(view.singleV3View.extraText.getText().toString().startsWith("充值有礼"));
        // orderRights is itself a JSON string inside the answer, so its quotes are escaped twice.
        view.setData(page("0", ",\"orderRights\":\"{\\\"style\\\":2,\\\"orderTip\\\":\\\"买章送券\\\"}\""), true);
        assertSame(view.singleV2View, view.getChildAt(0));
        assertEquals("买章送券", view.singleV2View.awardView.tipText.getText().toString());
        // Style 3 with an activity config gives the V4 panel.
        view.setData(page("0", ",\"orderRights\":\"{\\\"style\\\":3,\\\"activityOperationConf\\\":{\\\"title\\\":\\\"限时活动\\\"}}\""), true);
        assertSame(view.singleV4View, view.getChildAt(0));
        // Style 9 gives none of the other panels and falls back to the plain single-chapter panel.
        view.setData(page("0", ",\"orderRights\":\"{\\\"style\\\":9}\""), true);
        assertSame(view.singleChapterView, view.getChildAt(0));
    }

    @Test
    public void aQuickPayAmountWithBothBonusesOffersTheFirstBonusBesideTheSecond() throws Exception {
        OrderQuickPayMoneyItemView item = new OrderQuickPayMoneyItemView(view.getContext());
        // The amount has a second bonus tip, and the left text still shows the first bonus, 300
        // vouchers.
        item.bind(new RechargeMoneyBean().parseJSON(new JSONObject("{\"payMoney\":30,\"tipsBL\":\"3000看点\",\"tipsBR\":\"300代金券\",\"tipsBR2\":\"限时加赠\"}")), 0);
        assertEquals("送300代金券", item.tipsLeftText.getText().toString());
    }
}
