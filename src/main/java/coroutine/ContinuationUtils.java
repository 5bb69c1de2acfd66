package coroutine;

import continuation.Continuation;
import runtime.NullChecks;

public final class ContinuationUtils {


    /**
     * Both require methods only reject a null frame through NullChecks; otherwise they do nothing.
     */
    public static final void requireFrame(Continuation<?> frame) {
        NullChecks.checkParameter(frame, "frame");
    }


    public static final void requireFrameCompleted(Continuation<?> frame) {
        NullChecks.checkParameter(frame, "frame");
    }


    /**
     * The cast is unchecked, so a wrong element type is not caught here but only where a value is
     * used.
     */
    public static final <T> Continuation<T> asFrame(Continuation<? super T> completion) {
        NullChecks.checkParameter(completion, "completion");
        return (Continuation<T>) completion;
    }
}
