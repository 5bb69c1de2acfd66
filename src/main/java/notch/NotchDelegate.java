package notch;

import android.app.Activity;

/** What the buoy's bridge activity does for a host without an activity: reads the notch, then closes. */
public class NotchDelegate {
    public void onCreate(Activity bridge) {
        NotchHelper.getInstance().requestNotchInfo(bridge);
        bridge.finish();
    }
}
