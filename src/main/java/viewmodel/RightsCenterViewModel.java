/*
 * Fetches the rights centre bean on an IO thread and publishes it on the main thread into one of
 * two LiveData fields. A bean with at least one rights item goes to torraFenData; a null or empty
 * list, or a thrown error, puts a message into errorData. Pending requests live in a
 * CompositeDisposable cleared with the ViewModel.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tormedex.functions.rights.model.TorraFenBean;

import app.api.BookApiService;
import app.core.AppContextHolder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The rights centre's data (call 389): the page's tabs and goods, or the error of the last request. */
public class RightsCenterViewModel extends ViewModel {
    public final MutableLiveData<TorraFenBean> torraFenData = new MutableLiveData<>();
    public final MutableLiveData<String> errorData = new MutableLiveData<>();
    private final CompositeDisposable requests = new CompositeDisposable();

    public void requestRightsData() {
        // LiveData.setValue must run on the main thread, hence observeOn(mainThread) after the
        // IO-thread call.
        requests.add(Observable.fromCallable(() -> BookApiService.getInstance(AppContextHolder.getContext()).getTorraFen())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A null list and an empty list both count as no rights.
                    if (bean.getRightsItems() != null && !bean.getRightsItems().isEmpty()) {
                        torraFenData.setValue(bean);
                    } else {
                        errorData.setValue("暂无权益");
                    }
                }, e -> errorData.setValue(e.getMessage())));
    }

    @Override
    protected void onCleared() {
        // Clearing disposes pending requests so no result is set after the ViewModel ends.
        requests.clear();
    }
}
