/*
 * Fills its public fields from the object under the "pri" key and returns itself, or returns null
 * when the input or that object is absent, leaving the fields unset.
 */
package app.recharge2;

import com.tormedex.bean.CellRechargeBean;

import org.json.JSONObject;

public class MoreChapterInfo {
	public String url;
	public int triggerType;
	public String setId;
	public String actId;
	public String groupId;
	public CellRechargeBean cellRecharge;

	public MoreChapterInfo parse(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		JSONObject priJson = jsonObject.optJSONObject("pri");
		if (priJson == null) {
			return null;
		}

		// The opt getters return defaults instead of throwing for absent keys, so a sparse "pri"
		// object still parses.
		url = priJson.optString("more_chapter_url");
		triggerType = priJson.optInt("triggerType");
		setId = priJson.optString("more_chapter_set_id");
		actId = priJson.optString("more_chapter_act_id");
		groupId = priJson.optString("more_chapter_group_id");
		JSONObject jsonObjectCell = priJson.optJSONObject("cellRecharge");
		// cellRecharge keeps its previous value when the key is absent; otherwise it takes
		// whatever CellRechargeBean.parse returns.
		if (jsonObjectCell != null) {
			CellRechargeBean cellRechargeBean = new CellRechargeBean();
			cellRecharge = cellRechargeBean.parse(jsonObjectCell);
		}
		return this;
	}
}
