package rx.disposable;

import q5.cD;
import q5.qC_2;
import q5.ty;

/**
 * SchedulerTransformers
 *
 */
public class SchedulerTransformers {
    public static <T> ty<T, T> schedulerTransformer() {
        // Builds a new transformer on every call. The element type T passes through unchanged.
        return new ty<T, T>() {
            @Override
            public cD<T> dzaikan(qC_2<T> upstream) {
                return upstream.r(o6.dzaikan.X())
                        .Y(s5.dzaikan.dzaikan());
            }
        };
    }

}
