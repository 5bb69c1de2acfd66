/*
 * Robolectric tests run ShareCouponsActivity on a fixed 360 by 640 dp screen. The first takes the
 * first listed coupon and then finds it in the first fragment of CouponActivity. The second feeds
 * two CouponsBean results straight into onCouponsLoaded and checks that only the later countdown
 * drives the hour and minute views.
 */
package com.tormedex.functions.coupon.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tormedex.activity.person.CouponActivity;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.coupon.cell.CouponItemView;
import com.tormedex.view.CommonCouponView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.fragment.CouponListFragment;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Taking a coupon in the coupon centre, then finding it among my coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShareCouponsActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCentreListsTheServersCouponsAndOneIsTaken() throws Exception {
        ShareCouponsActivity.launch(app);
        // The centre is built from the intent that launch recorded on the application, then waits
        // for the server's three coupons to be laid out.
        ShareCouponsActivity centre = Robolectric.buildActivity(ShareCouponsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        BookServerRule.waitFor(() -> centre.recyclerView.getChildCount() == 3);
        CouponItemView first = (CouponItemView) centre.recyclerView.getChildAt(0);
        assertEquals("满30减5", first.coupon.title);
        assertEquals("立即领取", first.takeText.getText().toString());

        first.takeText.performClick();
        // After the toast, the request under "392" must carry sclId "k1".
        BookServerRule.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("k1", server.last("392").pri("sclId"));
        // Child 0 is looked up again inside the lambda, because refreshing the list may put a new
        // view at that position.
        BookServerRule.waitFor(() -> "已领取".equals(((CouponItemView) centre.recyclerView.getChildAt(0)).takeText.getText().toString()));

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        CouponActivity.launch(mine);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        // Fragment 0 is taken as the usable-coupon list, and it must hold just the coupon taken
        // above.
        CouponListFragment usable = (CouponListFragment) coupons.getSupportFragmentManager().getFragments().get(0);
        BookServerRule.waitFor(() -> usable.coupons.size() == 1);
        assertEquals("满30减5", usable.coupons.get(0).title);
    }

    @Test
    public void aLaterLoadsCountdownIsTheOneThatTicks() {
        ShareCouponsActivity.launch(app);
        ShareCouponsActivity centre = Robolectric.buildActivity(ShareCouponsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        BookServerRule.waitFor(() -> centre.recyclerView.getChildCount() == 3);
        // The countdowns are 3,600,000 and 7,200,000 ms. After two seconds the later one is at
        // 7,198,000 ms, which is 1 h 59 min 58 s and shows as "01:59"; a still-ticking first timer
        // would write "00:59" instead.
        for (long countdown : new long[]{3_600_000, 7_200_000}) {
            CouponsBean limited = new CouponsBean();
            limited.timeLimit = "每日10点";
            limited.dailyNew = "每日上新";
            limited.countdown = countdown;
            centre.onCouponsLoaded(limited);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("01:59", centre.hoursView.getText() + ":" + centre.minutesView.getText());
    }
}
