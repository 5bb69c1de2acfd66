/*
 * Callback interface that is handed a frame as an RxJava Disposable.
 */
package frame;

import io.reactivex.disposables.Disposable;

public interface FrameCallback {

    /**
     * @param frame frame
     */
    void onFrame(Disposable frame);

}
