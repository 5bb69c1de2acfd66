package pushapi;

/**
 * OppoPushCallback implements this and forwards only successful onRegister results; its other
 * callbacks are empty.
 */
public interface PushCallback {
    /**
     * register
     * @param i i
     * @param s s
     */
    void onRegister(int i, String s);

    /**
     * unregister
     *
     * @param i i
     * @param s s
     */
    void onUnregister(int i, String s);

    /**
     * getPushStatus
     *
     * @param i i
     * @param i1 i1
     */
    void onGetPushStatus(int i, int i1);

    /**
     * getNotificationStatus
     *
     * @param i i
     * @param i1 i1
     */
    void onGetNotificationStatus(int i, int i1);

    /**
     * setPushTime
     *
     * @param i i
     */
    void onSetPushTime(int i);

    /**
     * onError
     *
     * @param i i
     * @param s s
     */
    void onError(int i, String s);
}
