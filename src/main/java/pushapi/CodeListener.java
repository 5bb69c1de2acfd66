/*
 * Callback that receives a single integer code.
 */
package pushapi;

public interface CodeListener {

    void onCode(int code);

}
