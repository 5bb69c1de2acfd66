/*
 * Parses a quick-pay offer with RechargeInfo.parse and checks its selection rules. The first
 * choice, a VIP plan, starts selected and can use only the pay way not marked isOtherWay. Asking
 * for the choices of the card way returns just the money entry, selects it and deselects the plan,
 * and that entry accepts both ways. An offer without payWays, or a null JSON object, parses to
 * null.
 */
package app.recharge;

import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The quick-pay offer keeps one payable choice and one pay way selected. */
@RunWith(RobolectricTestRunner.class)
public class RechargeInfoTest {
    @Test
    public void aVipPlanCannotBePaidWithAnOtherPayWay() throws Exception {
        RechargeInfo info = RechargeInfo.parse(new JSONObject("{\"vipList\":[{\"id\":\"v1\",\"price_cur\":\"12\"}],"
                + "\"moneyList\":[{\"id\":\"m6\",\"payMoney\":6}],"
                + "\"payWays\":[{\"id\":\"wx\"},{\"id\":\"card\",\"isOtherWay\":true}]}"));
        VipOpenListBeanInfo.VipOpenListBean vip = (VipOpenListBeanInfo.VipOpenListBean) info.getMoneyList().get(0);
        assertTrue(vip.isSelected);
        assertEquals(1, info.getPayWaysByMoney(vip).size());

        RechargeListBean card = info.payWays.get(1);
        // Querying by pay way also moves the selection to the first choice that way allows.
        List money = info.getMoneyListByPayWay(card);
        assertEquals(1, money.size());
        assertTrue(((RechargeMoneyBean) money.get(0)).isSelected);
        assertTrue(!vip.isSelected);
        assertEquals(2, info.getPayWaysByMoney(money.get(0)).size());

        assertNull(RechargeInfo.parse(new JSONObject("{\"moneyList\":[{\"id\":\"m6\"}]}")));
        assertNull(RechargeInfo.parse(null));
    }
}
