/*
 * Robolectric tests open PeldeRexActivity the way PeldeRexActivity.launch starts it, wait for its
 * single BonusItemView, then press actionView and read stateView. Countdowns advance only when the
 * main looper is idled for virtual seconds, so the cell item's count_down_time and end_remain_time
 * decide how long to idle. Server calls are checked through the rule's recorded requests, tip
 * texts through tipsDialog, and the notification through the shadow NotificationManager.
 */
package com.tormedex.functions.bonus.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.tormedex.activity.LoginActivityTest;
import com.tormedex.fragment.main.MainPersonalFragment;
import com.tormedex.functions.bonus.ui.cell.BonusItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import app.common.RegisterManager;
import bonus.AwardQueue;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The red-envelope page, applying, the countdown and opening; the activity notification. */
@RunWith(RobolectricTestRunner.class)
public class PeldeRexActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The page is built from the intent that launch recorded on a plain host, so any extras launch
     * adds are kept, and it is returned only once the list shows its one cell.
     */
    private PeldeRexActivity open() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PeldeRexActivity.launch(host);
        final PeldeRexActivity page = Robolectric.buildActivity(PeldeRexActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        BookServerRule.waitFor(() -> page.listView.getChildCount() == 1);
        return page;
    }

    @Test
    public void applyingTellsTheAmountAndPostsANotificationThatOpensThePage() throws Exception {
        PeldeRexActivity page = open();
        final BonusItemView cell = (BonusItemView) page.listView.getChildAt(0);
        assertEquals("每日阅读红包", cell.titleView.getText().toString());
        assertEquals("立即报名", cell.actionView.getText().toString());

        // Applying switches the label to the applied text and disables the button; the request
        // under "421" must carry actId "a1", and the tips dialog names the amount.
        cell.actionView.performClick();
        BookServerRule.waitFor(() -> "已报名".equals(cell.actionView.getText().toString()));
        assertFalse(cell.actionView.isEnabled());
        assertEquals("a1", server.last("421").pri("actId"));
        assertTrue(page.tipsDialog.isShowing());
        assertEquals("报名成功，开奖可得20元红包", page.tipsDialog.tipsView.getText().toString());

        // Exactly one notification is posted, its channel id must name a registered channel, and
        // its content intent has to open PeldeRexActivity.
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(posted.get(0).getChannelId()));
        Intent target = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(PeldeRexActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void theCountdownAfterApplyingEndsInTheDrawAndTheBonusOpens() throws Exception {
        // A registered account exists before the page opens; the last step reads that account's
        // line on the personal tab.
        RegisterManager.getInstance().register(new HashMap<>(), app, true);
        PeldeRexActivity page = open();
        final BonusItemView cell = (BonusItemView) page.listView.getChildAt(0);
        cell.actionView.performClick();
        BookServerRule.waitFor(() -> "已报名".equals(cell.actionView.getText().toString()));
        page.tipsDialog.dismiss();
        // The expected clock is "00:00:0" followed by count_down_time, so it matches only while
        // that value is one digit, for example 5 giving "00:00:05".
        assertEquals("已报名，00:00:0" + cell.item.count_down_time + "后开奖", cell.stateView.getText().toString());
        assertFalse(cell.actionView.isEnabled());

        // Idling exactly count_down_time seconds of virtual time runs every tick of the countdown,
        // after which the cell shows the drawn state and the open label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(cell.item.count_down_time));
        assertEquals("已开奖", cell.stateView.getText().toString());
        assertEquals("拆红包", cell.actionView.getText().toString());
        cell.actionView.performClick();
        // The tips dialog appears only after the reply to the "422" request, so the wait checks
        // both.
        BookServerRule.waitFor(() -> server.last("422") != null && page.tipsDialog.isShowing());
        assertEquals("恭喜获得2000代金券", page.tipsDialog.tipsView.getText().toString());
        // Once the voucher has been shown, no award may remain queued in AwardQueue.
        assertFalse(AwardQueue.getInstance().hasAwards());
        MainPersonalFragment tab = LoginActivityTest.openPersonalTab();
        // The personal tab's account line must then include the new total, "0看点 + 2000代金券".
        BookServerRule.waitFor(() -> tab.accountView3.contentView.getText().toString().contains("0看点 + 2000代金券"));
    }

    @Test
    public void theCountdownEndsARunningActivity() throws Exception {
        PeldeRexActivity page = open();
        BonusItemView cell = (BonusItemView) page.listView.getChildAt(0);
        // The bound item is changed in place to a running activity with two seconds left; one tick
        // later the apply label still shows, and after the second tick the activity reads as ended
        // and the button is disabled.
        cell.item.act_status = 2;
        cell.item.end_remain_time = 2;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("立即报名", cell.actionView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("活动已结束", cell.stateView.getText().toString());
        assertEquals("已错过", cell.actionView.getText().toString());
        assertFalse(cell.actionView.isEnabled());
    }
}
