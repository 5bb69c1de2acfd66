package listener;

/** Hears what the user does on the buoy: an event the game centre reports for the app. */
public interface BuoyListener {
    void onBuoyEvent(String appId, String event);
}
