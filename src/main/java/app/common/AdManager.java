package app.common;

import android.app.Activity;

import com.dz.ad.AdManagerImpl;
import com.dz.ad.view.ad.base.RewardVideoLoader;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.router.SchemeRouter;

import java.util.HashMap;

import reward.RewardVideoAdapter;

/**
 * The app's operation slots (campaign pop-ups and cells): a click is logged under its module and
 * page, then opens the slot's link (an app link or a web page). Rewarded videos load through the
 * ad SDK, which fills nothing here: the listener hears the error at once.
 */
public class AdManager {

    public static void trackClick(Activity activity, CellRechargeBean bean, String module, String page) {
        if (activity == null || bean == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("title", bean.getTitle());
        params.put("type", String.valueOf(bean.getType()));
        params.put("action", bean.action);
        params.put("page", page);
        AppSdkFacade.getInstance().logClick(module, page, bean.getTopicId(), params, null);
        SchemeRouter.route(activity, bean.getUrl());
    }

    /**
     * Logs a slot shown: module and zone (position) as a click on it logs them, their names, and
     * the offer in it, if any (adid its topic id).
     */
    public static void trackShow(Activity activity, String module, String moduleName, String position, String positionName,
                                 CellRechargeBean bean) {
        if (activity == null) {
            return;
        }
        AppSdkFacade.getInstance().logExposure(module, position, bean == null ? "" : bean.getTopicId(), moduleName, positionName,
                bean == null ? "" : bean.getTitle(), null);
    }

    /** Loads and shows a rewarded video for the scene (the ad position). */
    public static void loadRewardVideo(Activity activity, int sceneId, RewardVideoListener listener) {
        if (!AdManagerImpl.getInstance().isSupportAdByPosition(sceneId)) {
            listener.onError(String.valueOf(sceneId), sceneId, "-1", "no ad");
            return;
        }
        RewardVideoLoader loader = new RewardVideoLoader();
        loader.setListener(new RewardVideoAdapter(listener));
        loader.loadRewardVideo(activity, sceneId, PrefsManager.defaultInstance().getUserId());
    }
}
