package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class ContinuationUtils {


    /**
     * Both require methods only reject a null frame through Intrinsics; otherwise they do nothing.
     */
    public static final void requireFrame(Continuation<?> frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }


    public static final void requireFrameCompleted(Continuation<?> frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }


    /**
     * The cast is unchecked, so a wrong element type is not caught here but only where a value is
     * used.
     */
    public static final <T> Continuation<T> asFrame(Continuation<? super T> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<T>) completion;
    }
}
