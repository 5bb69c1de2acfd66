/*
 * Parses VIP order data from "pri" and then "vip_order_Info" into its fields and returns itself;
 * if either level is missing, it returns null before setting anything. It reads the VIP flag,
 * version and chapter limit, a VIP item list, and a recharge list whose first entry is marked
 * selected, followed by description, extend and discount values.
 */
package app.recharge2;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.recharge.RechargeListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipInfo {
	public int isVip;
	public int vipVersion;
	public int maxChapterNum;
	public List<VipItem> vipList;
	public List<RechargeListBean> rechargeList;
	public String vipDesc;
	public String extend;
	public int discount;

	public VipInfo parse(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		JSONObject priJson = jsonObject.optJSONObject("pri");
		if (priJson == null) {
			return null;
		}
		JSONObject vipInfo = priJson.optJSONObject("vip_order_Info");
		if (vipInfo == null) {
			return null;
		}

		// Absent numeric keys read as 0 through optInt.
		isVip = vipInfo.optInt("isVIP");
		vipVersion = vipInfo.optInt("vipVersion");
		maxChapterNum = vipInfo.optInt("maxChapterNum");

		JSONArray vipjsonArray = vipInfo.optJSONArray("vipList");
		// The array length is checked, but only element 0 is parsed, so vipList holds at most one
		// item, and none if that element is not an object; an absent or empty array leaves vipList
		// untouched.
		if (vipjsonArray != null && vipjsonArray.length() > 0) {
			vipList = new ArrayList<>();
			JSONObject priJsonItem = vipjsonArray.optJSONObject(0);
			if (priJsonItem != null) {
				// VipItem.parse returns itself for non-null input, so the added item is never
				// null.
				vipList.add(new VipItem().parse(priJsonItem));
			}
			ALog.d("vipInfoList=" + vipList.size());
		}

		JSONArray rechargejsonArray = vipInfo.optJSONArray("vip_rechargelist");
		if (rechargejsonArray != null && rechargejsonArray.length() > 0) {
			rechargeList = new ArrayList<>();
			// Entries that are not objects are skipped, so rechargeList can be shorter than the
			// array.
			for (int i = 0; i < rechargejsonArray.length(); i++) {
				JSONObject priJsonItem = rechargejsonArray.optJSONObject(i);
				if (priJsonItem != null) {
					// isSelected is set on index 0 only, before parseJSON runs on that bean; if
					// element 0 is not an object, no entry gets the mark.
					if (i == 0) {
						RechargeListBean rechargeListBean = new RechargeListBean();
						rechargeListBean.isSelected = true;
						rechargeList.add(rechargeListBean.parseJSON(priJsonItem));
					} else {
						rechargeList.add(new RechargeListBean().parseJSON(priJsonItem));
					}
				}
			}
			ALog.d("vipPayList=" + rechargeList.size());
		}

		vipDesc = vipInfo.optString("vipDesc");
		extend = vipInfo.optString("extend");
		discount = vipInfo.optInt("discount");

		return this;
	}

}
