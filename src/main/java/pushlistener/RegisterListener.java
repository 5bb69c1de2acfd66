package pushlistener;

/**
 * Hears the result of a push registration: the response code (0 success) and the registration
 * id the push service gave the device.
 */
public interface RegisterListener {
    void onRegister(int responseCode, String registerId);
}
