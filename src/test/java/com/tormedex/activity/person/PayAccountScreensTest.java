/*
 * Opens each account pay screen through its static launch(activity) from a plain host activity,
 * then checks what the screen shows for the rule's server answers and which request code and
 * parameters it sent. open builds the host, lets the given launch start the screen, and builds the
 * screen from the intent the host recorded. The w360dp-h640dp qualifier fixes a phone-size
 * configuration for every test. Apart from the unpaid order, each screen here gets an empty answer
 * and must show its empty or default view.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.app.Application;

import com.lanvivio.aikan.R;
import com.tormedex.activity.CancelAutoBuyVipActivity;
import com.tormedex.recharge.ui.LastUnPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.api.BookApiService;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account's pay screens show the server's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PayAccountScreensTest {
    /**
     * The rule answers each screen's request code and keeps the last call per code for the
     * parameter checks.
     */
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts a screen through its launch(activity) from a plain activity. */
    private <T extends Activity> T open(Class<T> type, java.util.function.Consumer<Activity> launch) {
        // Any launch that takes an Activity can be passed, including a lambda that adds arguments,
        // as the consumption screen needs.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(from);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theLastUnpaidOrderIsShownAndPayingItAgainEndsUnpaid() throws Exception {
        // The open-VIP call is made before the screen opens, giving the last-unpaid screen an
        // order whose text it shows.
        BookApiService.getInstance(app).getVipOpen("v2", "1", "p2", "98", "");
        LastUnPayActivity page = open(LastUnPayActivity.class, LastUnPayActivity::launch);
        BookServerRule.waitFor(() -> page.orderText.getText().toString().startsWith("年卡会员"));
        // Paying again sends request 311, ends with the unfinished-payment toast, and leaves the
        // screen open.
        page.payButton.performClick();
        BookServerRule.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.last("311") != null);
        assertFalse(page.isFinishing());
    }

    @Test
    public void passwordFreePayAnswersWhetherItCanOpen() throws Exception {
        NoPwdPayActivity page = open(NoPwdPayActivity.class, NoPwdPayActivity::launch);
        // The cancel view's click asks the server with type "2"; the answer's text appears in
        // tipsText.
        page.findViewById(R.id.tv_cancel).performClick();
        BookServerRule.waitFor(() -> page.tipsText.getText().toString().contains("完成一次支付后才能开通免密支付"));
        assertEquals("2", server.last("317").pri("type"));
    }

    @Test
    public void withoutAutoRenewOrdersThereIsNothingToCancel() throws Exception {
        CancelAutoBuyVipActivity page = open(CancelAutoBuyVipActivity.class, CancelAutoBuyVipActivity::launch);
        // No auto-renew orders: the empty view shows, the item list stays empty, and request 383
        // was made.
        BookServerRule.waitFor(() -> page.emptyView.getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, page.items.size());
        assertTrue(server.last("383") != null);
    }

    @Test
    public void withoutConsumptionTheRecordsSayNoData() throws Exception {
        // The consumption screen is launched with type "1" and asks for page 1 of that type.
        ConsumeSecondActivity page = open(ConsumeSecondActivity.class, a -> ConsumeSecondActivity.launch(a, "1"));
        BookServerRule.waitFor(() -> page.defaultView.getVisibility() == android.view.View.VISIBLE);
        assertEquals("1", server.last("314").pri("type"));
        assertEquals("1", server.last("314").pri("page"));
    }

    @Test
    public void withoutRightsTheRightsListIsEmpty() throws Exception {
        UserRightsActivity page = open(UserRightsActivity.class, UserRightsActivity::launch);
        // An empty rights answer leaves the adapter with no items and the default view showing.
        BookServerRule.waitFor(() -> page.defaultView.getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, page.adapter.getItemCount());
        assertTrue(server.last("388") != null);
    }

    @Test
    public void withoutRechargesTheRecordsAreEmpty() throws Exception {
        RechargeRecordActivity page = open(RechargeRecordActivity.class, RechargeRecordActivity::launch);
        // Recharge records are asked from page 1.
        BookServerRule.waitFor(() -> page.defaultView.getVisibility() == android.view.View.VISIBLE);
        assertEquals("1", server.last("312").pri("page"));
    }

    @Test
    public void withoutVouchersTheVoucherListIsEmpty() throws Exception {
        VouchersActivity page = open(VouchersActivity.class, VouchersActivity::launch);
        BookServerRule.waitFor(() -> page.defaultView.getVisibility() == android.view.View.VISIBLE);
        // The voucher request carries its paging as a JSON string under filter.
        assertEquals("{\"page\":1}", server.last("393").pri("filter"));
    }
}
