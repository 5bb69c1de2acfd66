package nortetro;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/** Whether the app's window is in split-screen mode, for the buoy, which stays hidden there. */
public class MarketingBookLoader {
    private static final MarketingBookLoader INSTANCE = new MarketingBookLoader();
    private final List<MultiWindowListener> listeners = new ArrayList<>();
    private boolean inMultiWindow;

    /** Hears the split-screen mode change. */
    public interface MultiWindowListener {
        default void onMultiWindowModeChanged(boolean inMultiWindowMode) {
        }
    }

    public static MarketingBookLoader getInstance() {
        return INSTANCE;
    }

    public boolean isMultiWindowSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public boolean isInMultiWindowMode() {
        return inMultiWindow;
    }

    public void registerListener(MultiWindowListener listener) {
        listeners.add(listener);
    }

    /** The host activity's onMultiWindowModeChanged. */
    public void onMultiWindowModeChanged(boolean inMultiWindowMode) {
        inMultiWindow = inMultiWindowMode;
        for (MultiWindowListener listener : listeners) {
            listener.onMultiWindowModeChanged(inMultiWindowMode);
        }
    }
}
