package remote;

/** A notice from the game centre's service (the buoy shown, the phone turned face up). */
public abstract class LocalBookLoader {
    public abstract void onEvent();
}
