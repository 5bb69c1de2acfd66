package app.fragment;

import android.content.Intent;
import android.view.ViewGroup;

import com.iss.app.IssActivity;
import com.tormedex.activity.AutoVipActivity;
import com.tormedex.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.common.PrefsManager;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J17.3, J17.4: the VIP tab's plans and a plan's purchase page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VipOpenFragmentTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @Test
    public void theVipTabListsTheServersPlansAndBuyingOneEndsUnpaid() throws Exception {
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).putUserId("u100001", "");
        IssActivity main = Robolectric.buildActivity(IssActivity.class).setup().get();
        VipOpenFragment tab = new VipOpenFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        BookServerRule.waitFor(() -> tab.planList.getChildCount() == 2);
        assertEquals("月卡会员", tab.plans.get(0).name);

        ((ViewGroup) tab.planList.getChildAt(0)).getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AutoVipActivity page = Robolectric.buildActivity(AutoVipActivity.class, intent).setup().get();
        BookServerRule.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("OpenSuperVipFragment") != null);
        SuperVipOpenFragment open = (SuperVipOpenFragment) page.getSupportFragmentManager().findFragmentByTag("OpenSuperVipFragment");
        assertEquals("12", open.getSuperMoney().price_cur);
        assertEquals(2, open.payWayAdapter.getItemCount());

        open.orderButton.performClick();
        String agree = page.getString(com.lanvivio.aikan.R.string.agree_vip_protocol);
        BookServerRule.waitFor(() -> agree.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.last("380"));
        open.agreementCheck.setChecked(true);
        open.orderButton.performClick();
        BookServerRule.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("v1", server.last("380").pri("packageId"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aGuestIsSentToLoginInsteadOfThePlans() {
        IssActivity main = Robolectric.buildActivity(IssActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VipOpenFragment()).commitNow();
        BookServerRule.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
