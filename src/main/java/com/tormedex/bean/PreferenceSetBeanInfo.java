package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the reading-preference page: pri = {"maxNum", "tips", "list": [PreferenceSetInfo]}.
 */
public class PreferenceSetBeanInfo extends PublicBean<PreferenceSetBeanInfo> {
    public int maxNum = 9;
    public String tips = "";
    public List<PreferenceSetInfo> list;

    @Override
    public void parsePri(JSONObject pri) {
        maxNum = pri.optInt("maxNum", 9);
        tips = pri.optString("tips", "");
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new PreferenceSetInfo().parseJSON(item));
    }

    /**
     * A single item of the group was picked (PreferenceSetPresenter.removeAllOption): the group's
     * "all" entry is no longer selected.
     */
    public void setAllItemDefault(PreferenceSetInfo.PreferenceSetItemBean item) {
        PreferenceSetInfo group = findGroup(item);
        if (group == null || group.items == null) {
            return;
        }
        for (PreferenceSetInfo.PreferenceSetItemBean each : group.items) {
            if (each.isAll()) {
                each.isSelect = false;
            }
        }
    }

    /**
     * What a group's "all" entry asks for in the recommend request: the ids of the group's other
     * entries, comma-joined ("" when there are none).
     */
    public String getAllItemDefault(PreferenceSetInfo.PreferenceSetItemBean item) {
        StringBuilder ids = new StringBuilder();
        PreferenceSetInfo group = findGroup(item);
        if (group != null && group.items != null) {
            for (PreferenceSetInfo.PreferenceSetItemBean each : group.items) {
                if (!each.isAll()) {
                    ids.append(ids.length() > 0 ? "," : "").append(each.id);
                }
            }
        }
        return ids.toString();
    }

    /**
     * The group's "all" entry was picked (PreferenceSetPresenter.replaceSexSelection): every other
     * entry of the group is unselected.
     */
    public void setItemSelectDefault(PreferenceSetInfo.PreferenceSetItemBean item) {
        PreferenceSetInfo group = findGroup(item);
        if (group == null || group.items == null) {
            return;
        }
        for (PreferenceSetInfo.PreferenceSetItemBean each : group.items) {
            if (!each.isAll()) {
                each.isSelect = false;
            }
        }
    }

    /** The group of item's sex, or null. */
    public PreferenceSetInfo findGroup(PreferenceSetInfo.PreferenceSetItemBean item) {
        if (item == null || list == null) {
            return null;
        }
        for (PreferenceSetInfo group : list) {
            if (group.sex == item.sex) {
                return group;
            }
        }
        return null;
    }
}
