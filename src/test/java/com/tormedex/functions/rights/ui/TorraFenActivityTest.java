/*
 * Robolectric tests open TorraFenActivity through launch and wait until tabAdapter's viewCache
 * holds the "svip" page, then check tabs and goods, a tab of unknown type, and purchases. A
 * purchase goes through buySvip, and RechargeDispatcher.setPaidForTest decides whether the payment
 * counts as paid. The request under "321" carries the goods id, and a request under "385" appears
 * only when a paid purchase is checked. DelayedVipCheck is also run on its own against an unpaid
 * order taken from BookApiService.
 */
package com.tormedex.functions.rights.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tormedex.bean.LastUnPayInfo;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.dialog.DialogSuperVip;
import com.tormedex.functions.rights.model.GoodsItem;
import com.tormedex.functions.rights.model.RightsTabItem;
import com.tormedex.functions.rights.model.TorraFenBean;
import com.tormedex.functions.rights.ui.components.GoodsItemComp;
import com.tormedex.functions.rights.ui.components.OpenRightsComp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.BookApiService;
import app.paycenter.RechargeDispatcher;
import rights.pay.DelayedVipCheck;
import rights.pay.VipPurchaseHandler;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rights centre, buying its goods and the check after paying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TorraFenActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the rights centre as the personal centre does and waits for the server's tabs. */
    private TorraFenActivity open() throws Exception {
        TorraFenActivity.launch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        TorraFenActivity activity = Robolectric.buildActivity(TorraFenActivity.class, intent).setup().get();
        // tabAdapter is null until the server's tabs arrive and viewCache fills as pages are
        // created, so both are checked to avoid a null dereference.
        BookServerRule.waitFor(() -> activity.tabAdapter != null && activity.tabAdapter.viewCache.get("svip") != null);
        return activity;
    }

    /** Agrees to the svip page's protocol and taps its pay button. */
    private OpenRightsComp buySvip(TorraFenActivity activity) {
        OpenRightsComp svip = (OpenRightsComp) activity.tabAdapter.viewCache.get("svip");
        // The protocol is ticked before the pay tap, so the tap finds it agreed.
        svip.mContentViewBinding.checkImage.performClick();
        svip.mContentViewBinding.agreeDesText.performClick();
        return svip;
    }

    @Test
    public void theRightsCentreShowsTheServersGoodsPerTab() throws Exception {
        TorraFenActivity activity = open();
        // Four tabs are expected, with "sv1" of type "1" checked by default on the svip page among
        // its two goods cells.
        assertEquals(4, activity.tabAdapter.getCount());
        assertEquals("超级会员", activity.tabAdapter.getPageTitle(0));
        assertEquals("免广告卡", activity.tabAdapter.getPageTitle(3));
        OpenRightsComp svip = (OpenRightsComp) activity.tabAdapter.viewCache.get("svip");
        GoodsItem checked = svip.presenter.getCheckedGoodsItem();
        assertEquals("sv1", checked.getId());
        assertEquals("1", checked.getType());
        assertEquals(2, svip.presenter.goodsCells.size());
        assertEquals("超级会员年卡", svip.presenter.goodsCells.get(1).getViewData().getName());
        // Rows exist only after layout, and the list may hold other row types, so one
        // GoodsItemComp among the children is enough.
        BookServerRule.waitFor(() -> svip.getRecyclerView().getChildCount() > 0);
        boolean goodsShown = false;
        for (int i = 0; i < svip.getRecyclerView().getChildCount(); i++) {
            goodsShown |= svip.getRecyclerView().getChildAt(i) instanceof GoodsItemComp;
        }
        assertTrue(goodsShown);
    }

    @Test
    public void aTabOfAnUnknownTypeOpensAsAnEmptyPage() throws Exception {
        TorraFenActivity activity = open();
        TorraFenBean bean = activity.viewModel.torraFenData.getValue();
        // A tab of type "xyz" at position 4 is appended to the live bean, and setValue publishes
        // it again so the tabs are rebuilt with five entries.
        bean.getRightsItems().add(new RightsTabItem().parseJSON(new JSONObject("{\"type\":\"xyz\",\"tabName\":\"新权益\",\"tabPosition\":4}")));
        activity.viewModel.torraFenData.setValue(bean);
        activity.selectTab("xyz");
        // Idling runs the work that selectTab posted, which moves the pager to the new tab at
        // index 4.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, activity.tabAdapter.getCount());
        assertEquals(4, activity.binding.viewpager.getCurrentItem());
    }

    @Test
    public void buyingEndsUnpaidWithoutAPostPayCheck() throws Exception {
        buySvip(open());
        // Without a paid result the purchase ends with the unpaid toast, the request under "321"
        // carries goods_id "sv1", and nothing is recorded under "385".
        BookServerRule.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("sv1", server.last("321").pri("goods_id"));
        assertNull(server.last("385"));
    }

    @Test
    public void aPaidPurchaseIsCheckedAndShowsTheSuccessDialog() throws Exception {
        // setPaidForTest(true) makes the payment come back as paid, so the check runs with type
        // "2" and DialogSuperVip is shown.
        RechargeDispatcher.setPaidForTest(true);
        buySvip(open());
        BookServerRule.waitFor(() -> shownSuperVipDialog() != null);
        assertEquals("2", server.last("385").pri("type"));
        assertTrue(shownSuperVipDialog().isShowing());
    }

    /**
     * Scans every dialog shown so far and returns the first DialogSuperVip, or null when none has
     * been shown.
     */
    private static android.app.Dialog shownSuperVipDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogSuperVip) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void thePostPayCheckOfAnUnpaidOrderReportsNotPaid() throws Exception {
        TorraFenActivity activity = open();
        buySvip(activity);
        BookServerRule.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The last unpaid order is fetched after the unpaid purchase, and its id is passed to
        // DelayedVipCheck along with a loading dialog that is already showing.
        LastUnPayInfo unpaid = BookApiService.getInstance(app).getLastUnPay();
        DialogLoading loading = new DialogLoading(activity);
        loading.show();
        // accept(0L) runs the check at once; it must end with the not-paid toast and the loading
        // dialog dismissed.
        new DelayedVipCheck(new VipPurchaseHandler(), "svip", unpaid.id, loading, activity).accept(0L);
        BookServerRule.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!loading.isShowing());
    }
}
