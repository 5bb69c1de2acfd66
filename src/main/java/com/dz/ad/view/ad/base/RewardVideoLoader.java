/*
 * Reward video loader whose load and setListener ignore their arguments, so no listener is kept
 * and no callback fires.
 */
package com.dz.ad.view.ad.base;

import android.app.Activity;

import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;

public class RewardVideoLoader {

    public void loadRewardVideo(Activity activity, int id, String selectedPlatform) {
    }

    public void setListener(RewardVideoListener rewardVideoListener) {
    }

}
