package app.recharge;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The quick-pay offer of an order page ("recharge_info"): recharge amounts, VIP plans and pay
 * ways; the first choice and the first pay way start selected. VIP plans can't be paid with the
 * "other" pay ways.
 */
public class RechargeInfo {
    public final ArrayList<VipOpenListBeanInfo.VipOpenListBean> vipList = new ArrayList<>();
    public final ArrayList<RechargeMoneyBean> moneyList = new ArrayList<>();
    public final ArrayList<RechargeListBean> payWays = new ArrayList<>();

    /** The offer in json, or null for no json or an offer without pay ways. */
    public static RechargeInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        RechargeInfo info = new RechargeInfo();
        JSONArray vips = json.optJSONArray("vipList");
        for (int i = 0; vips != null && i < vips.length(); i++) {
            info.vipList.add(new VipOpenListBeanInfo.VipOpenListBean().parseJSON(vips.optJSONObject(i)));
        }
        JSONArray money = json.optJSONArray("moneyList");
        for (int i = 0; money != null && i < money.length(); i++) {
            info.moneyList.add(new RechargeMoneyBean().parseJSON(money.optJSONObject(i)));
        }
        JSONArray ways = json.optJSONArray("payWays");
        for (int i = 0; ways != null && i < ways.length(); i++) {
            info.payWays.add(new RechargeListBean().parseJSON(ways.optJSONObject(i)));
        }
        if (info.payWays.isEmpty()) {
            return null;
        }
        info.payWays.get(0).isSelected = true;
        ArrayList all = info.getMoneyList();
        if (!all.isEmpty()) {
            select(all.get(0), true);
        }
        return info;
    }

    /** Every choice of the amount grid: the VIP plans, then the amounts. */
    public ArrayList getMoneyList() {
        ArrayList list = new ArrayList(vipList);
        list.addAll(moneyList);
        return list;
    }

    public ArrayList<RechargeListBean> getPayWayList() {
        return payWays;
    }

    /** The choices payable with the pay way (an "other" way pays amounts only); one stays selected. */
    public ArrayList getMoneyListByPayWay(RechargeListBean payWay) {
        ArrayList list = payWay != null && payWay.isOtherWay ? new ArrayList(moneyList) : getMoneyList();
        boolean selected = false;
        for (Object item : getMoneyList()) {
            boolean keep = list.contains(item) && isSelected(item) && !selected;
            select(item, keep);
            selected |= keep;
        }
        if (!selected && !list.isEmpty()) {
            select(list.get(0), true);
        }
        return list;
    }

    /** The pay ways that can pay the choice (a VIP plan: not the "other" ways); one stays selected. */
    public ArrayList<RechargeListBean> getPayWaysByMoney(Object money) {
        ArrayList<RechargeListBean> list = new ArrayList<>();
        for (RechargeListBean way : payWays) {
            if (!(money instanceof VipOpenListBeanInfo.VipOpenListBean) || !way.isOtherWay) {
                list.add(way);
            }
        }
        RechargeListBean selected = null;
        for (RechargeListBean way : payWays) {
            if (way.isSelected && list.contains(way) && selected == null) {
                selected = way;
            }
            way.isSelected = false;
        }
        if (selected == null && !list.isEmpty()) {
            selected = list.get(0);
        }
        if (selected != null) {
            selected.isSelected = true;
        }
        return list;
    }

    /** The bean a VIP plan is paid with through the pay way; the caller fills in the plan. */
    public SuperMoneyBean getSuperMoney(RechargeListBean payWay) {
        if (payWay == null) {
            return null;
        }
        SuperMoneyBean bean = new SuperMoneyBean();
        bean.type = payWay.type;
        bean.name = payWay.name;
        return bean;
    }

    private static boolean isSelected(Object item) {
        return item instanceof RechargeMoneyBean ? ((RechargeMoneyBean) item).isSelected
                : ((VipOpenListBeanInfo.VipOpenListBean) item).isSelected;
    }

    private static void select(Object item, boolean selected) {
        if (item instanceof RechargeMoneyBean) {
            ((RechargeMoneyBean) item).isSelected = selected;
        } else {
            ((VipOpenListBeanInfo.VipOpenListBean) item).isSelected = selected;
        }
    }
}
