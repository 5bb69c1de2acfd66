/*
 * Tests the single-chapter order screen from start to end, running the real reader, order,
 * recharge and records screens against the test book server. Each activity is built from the
 * intent the one before it started, and results go back to the reader by hand through the saved
 * order intent. RechargeDispatcher.setPaidForTest decides whether a recharge pays. Payment is
 * checked in three ways: the server calls 321 and 282, the toasts shown and each activity's
 * finishing state and result code.
 */
package com.tormedex.recharge.order;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.person.ConsumeSecondActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.view.recharge.OrderAllChapterView;
import com.tormedex.view.recharge.OrderQuickPayMoneyItemView;
import com.tormedex.view.recharge.OrderSingleChapterView;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.comic.preload.BookCatalogRepository;
import app.common.BookDao;
import app.common.PrefsManager;
import app.paycenter.RechargeDispatcher;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order screen of a locked chapter, from the reader and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SingleOrderActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The reader that opened the order screen, kept so that tests can feed the order's result back
     * to it.
     */
    private ReaderActivity reader;
    /**
     * The intent the reader used to start the order screen; receiveResult needs it to match the
     * result to that request.
     */
    private Intent orderIntent;

    /** Opens the locked chapter in the reader and taps its buy button: the order screen starts. */
    /** Opens the lot order page from the order screen's batch option. */
    private static LotOrderPageActivity openLot(SingleOrderActivity order) {
        // The batch text sits on the single-chapter panel, so this only works after openOrder has
        // filled that panel.
        order.orderChapterView.singleChapterView.batchText.performClick();
        BookServerRule.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(LotOrderPageActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
    }

    private SingleOrderActivity openOrder(String bookId, String chapterId) throws Exception {
        // The agreement is marked accepted first, because the reader is built straight away and
        // then driven only by clicks.
        PrefsManager.getInstance(app).setProtocolAgreed(true);
        // The book's catalog is loaded into the local store first, because the chapter row is read
        // back from it on the next line.
        BookCatalogRepository.getInstance().loadBook(app, bookId, null, true, null);
        CatelogInfo catalog = BookDao.getCatalog(app, bookId, chapterId);
        ReaderUtils.intoReader(app, catalog, 0);
        reader = Robolectric.buildActivity(ReaderActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The buy button is clicked only after the presenter reports the chapter locked, which
        // comes from the server's answer.
        BookServerRule.waitFor(() -> reader.getPresenter().isLocked());
        reader.findViewById(R.id.reader_lock_order).performClick();
        orderIntent = shadowOf(reader).getNextStartedActivity();
        SingleOrderActivity order = Robolectric.buildActivity(SingleOrderActivity.class, orderIntent).setup().get();
        // The order view fills its panel only after the server answers, so callers can read its
        // children once this wait ends.
        BookServerRule.waitFor(() -> order.orderChapterView.getChildCount() > 0);
        return order;
    }

    /** Recharges the page's first amount from the order screen's confirm button. */
    private RechargeListActivity recharge(Activity order, android.view.View confirm) throws Exception {
        confirm.performClick();
        // The recharge page is built from the intent the order screen started.
        RechargeListActivity page = Robolectric.buildActivity(RechargeListActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        // A selected amount shows that the page has loaded its amounts and selected one, so the
        // recharge button can be clicked.
        BookServerRule.waitFor(() -> page.getSelectMoneyBean() != null);
        page.rechargeButton.performClick();
        return page;
    }

    @Test
    public void theOrderShowsTheServersPriceAndPayingEndsUnpaidWithTheChapterLocked() throws Exception {
        SingleOrderActivity order = openOrder("1001", "1001004");
        OrderSingleChapterView panel = order.orderChapterView.singleChapterView;
        assertEquals("第四章 潮水之下", panel.chapterNameText.getText().toString());
        // The price and its unit come from the server's order answer for chapter 1001004.
        assertEquals("30", panel.priceText.getText().toString());
        assertEquals("看点", panel.priceUnitText.getText().toString());
        // The default balance does not cover the price, so the confirm text asks for a recharge.
        assertEquals("余额不足，请充值", panel.confirmText.getText().toString());

        RechargeListActivity page = recharge(order, panel.confirmText);
        // No paid flag is set in this test, so the recharge ends with the unfinished-payment
        // toast.
        BookServerRule.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // m6 is the id of the page's first amount, which recharge() pays without choosing another.
        assertEquals("m6", server.last("321").pri("recharge_id"));
        assertFalse(page.isFinishing());
        assertFalse(order.isFinishing());

        order.findViewById(R.id.imageView_close).performClick();
        // Closing the order screen gives RESULT_CANCELED, which the next line hands back to the
        // reader.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(order).getResultCode());
        shadowOf(reader).receiveResult(orderIntent, Activity.RESULT_CANCELED, null);
        // A second 282 request shows the reader asked for the chapter again after the cancelled
        // result, and the chapter stays locked.
        BookServerRule.waitFor(() -> server.requests("282").size() == 2);
        assertTrue(reader.getPresenter().isLocked());
    }

    @Test
    public void aPaidRechargeBuysTheChapterAndTheReaderOpensIt() throws Exception {
        SingleOrderActivity order = openOrder("1001", "1001004");
        // The paid flag is set after the order screen opens but before the recharge, so only the
        // recharge is affected.
        RechargeDispatcher.setPaidForTest(true);
        RechargeListActivity page = recharge(order, order.orderChapterView.singleChapterView.confirmText);
        BookServerRule.waitFor(() -> order.isFinishing());
        assertTrue(page.isFinishing());
        // The purchase request names the chapter being ordered, so paying buys that chapter as
        // well.
        assertEquals("1001004", server.last("321").pri("chapterId"));
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());

        shadowOf(reader).receiveResult(orderIntent, Activity.RESULT_OK, null);
        BookServerRule.waitFor(() -> !reader.getPresenter().isLocked());
    }

    @Test
    public void theRestOfAPaidRechargePaysTheNextOrderAndBothAreConsumptionRecords() throws Exception {
        // The paid flag is set before both orders, so both the recharge and the second purchase go
        // through.
        RechargeDispatcher.setPaidForTest(true);
        SingleOrderActivity first = openOrder("1001", "1001004");
        recharge(first, first.orderChapterView.singleChapterView.confirmText);
        BookServerRule.waitFor(() -> first.isFinishing());

        SingleOrderActivity order = openOrder("1003", "1003003");
        OrderAllChapterView panel = order.orderChapterView.allChapterView;
        // 570 is the balance left from the first paid recharge once its 30-unit chapter was
        // bought, so the second order can be paid without recharging.
        assertEquals("570看点", panel.remainText.getText().toString());
        // With the balance high enough, the bottom button says confirm and buys directly instead
        // of opening the recharge page.
        TextView confirm = panel.findViewById(R.id.bottom_style3);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        BookServerRule.waitFor(() -> order.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ConsumeSecondActivity.launch(mine, "1");
        ConsumeSecondActivity records = Robolectric.buildActivity(ConsumeSecondActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // Both purchases show up as consumption records, read through the records screen's own
        // load.
        BookServerRule.waitFor(() -> records.rows.size() == 2);
        // Row 0 has a book name other than that of book 1001, and row 1 costs 30, the price of the
        // first order, so the newest record is listed first.
        assertEquals("星海拾荒者", records.rows.get(0).bookName);
        assertEquals("30看点", records.rows.get(1).cost);
    }

    @Test
    public void aWholeBookOrderOffersTheQuickPayPanel() throws Exception {
        SingleOrderActivity order = openOrder("1003", "1003003");
        OrderAllChapterView panel = order.orderChapterView.allChapterView;
        // Book 1003 gets the whole-book panel; its discounted price comes from the server's
        // answer.
        assertEquals("30", panel.discountPriceText.getText().toString());
        assertEquals(android.view.View.VISIBLE, panel.quickPayView.getVisibility());
        // 12 is the amount chosen by default in the quick-pay panel.
        assertEquals("12", panel.quickPayView.getSelectedMoneyValue());
        // The fourth amount in the quick-pay list is cast to its item view so its bonus tip can be
        // read.
        OrderQuickPayMoneyItemView m30 = (OrderQuickPayMoneyItemView) panel.quickPayView.moneyView.recyclerView.getChildAt(3);
        assertEquals("送300代金券", m30.tipsRightText.getText().toString());
    }

    @Test
    public void theBatchOptionListsTheServersLotAndPayingItEndsUnpaid() throws Exception {
        SingleOrderActivity order = openOrder("1001", "1001004");
        LotOrderPageActivity lot = openLot(order);
        // The lot page asks the server for lot 1 through call 320.
        assertEquals("1", server.last("320").pri("lot"));
        assertEquals("雾港来信", lot.allChapterView.bookNameText.getText().toString());
        assertEquals("余额不足，请充值", lot.allChapterView.confirmText.getText().toString());

        lot.findViewById(R.id.tv_to_recharge).performClick();
        BookServerRule.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Paying from the lot page sends goods id p1 instead of a recharge amount id.
        assertEquals("p1", server.last("321").pri("goods_id"));
        assertFalse(lot.isFinishing());
        lot.allChapterView.closeImage.performClick();
        // Closing the lot panel finishes only the lot page; the order screen under it stays open.
        assertTrue(lot.isFinishing());
        assertFalse(order.isFinishing());
    }

    @Test
    public void aLotOrderRefusedForTooLowABalanceAfterPayingClosesTheLoadingDialog() throws Exception {
        SingleOrderActivity order = openOrder("1001", "1001004");
        LotOrderPageActivity lot = openLot(order);
        // The paid flag is set only after the lot page opens, so the recharge pays but the server
        // refuses the purchase.
        RechargeDispatcher.setPaidForTest(true);
        lot.findViewById(R.id.tv_to_recharge).performClick();
        BookServerRule.waitFor(() -> ShadowToast.showedToast("已充值金额不足支付需订购章节"));
        // After the refusal toast the loading dialog must be closed, and the lot page stays open.
        assertFalse(lot.dialogLoading.isShowing());
        assertFalse(lot.isFinishing());
    }

    @Test
    public void aChapterWithNothingToBuyClosesTheOrderScreen() throws Exception {
        // The order screen is opened with a hand-built params map instead of through the reader,
        // for chapter 1001001.
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", "1001");
        params.put("chapterId", "1001001");
        params.put("is_reader", "1");
        SingleOrderActivity order = Robolectric.buildActivity(SingleOrderActivity.class,
                new Intent().setClassName(app, SingleOrderActivity.class.getName()).putExtra("params", params)).setup().get();
        // The server answers that nothing needs buying, so the screen finishes by itself with
        // RESULT_CANCELED and a toast.
        BookServerRule.waitFor(() -> order.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(order).getResultCode());
        assertTrue(ShadowToast.showedToast("本章无需购买"));
    }
}
