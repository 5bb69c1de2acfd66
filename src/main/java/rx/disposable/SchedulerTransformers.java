/*
 * Supplies a Single transformer, applied with Single.compose, that subscribes upstream on the
 * RxJava io scheduler and delivers results on the Android main thread.
 */
package rx.disposable;

import io.reactivex.SingleSource;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;

/**
 * SchedulerTransformers
 *
 */
public class SchedulerTransformers {
    public static <T> SingleTransformer<T, T> schedulerTransformer() {
        return new SingleTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(Single<T> upstream) {
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

}
