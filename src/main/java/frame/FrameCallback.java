package frame;

import model.Disposable;

public interface FrameCallback {

    /**
     * @param frame frame
     */
    void onFrame(Disposable frame);

}
