/*
 * Callback that receives a status code together with an action value.
 */
package pushapi;

public interface StatusListener {

    void onStatus(int code, int action);

}
