/*
 * Fetches category data and shows it on a ClassifyView. The caller either passes a JSON string,
 * which is parsed locally, or passes an empty one, which triggers the default request to
 * BookApiService. The work runs on an io thread and is delivered on the main thread. A result with
 * status "0" is kept in the classifyBean field, drives either the data view or the empty view, and
 * has its raw JSON written to the HTTP cache on ThreadPool. The subscription is registered in
 * requestManager under "getClassifyInfo".
 */
package app.presenter;

import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.database.bean.HttpCacheInfo;

import java.util.List;

import org.json.JSONObject;

import app.api.BookApiService;
import app.common.BookDao;
import app.contract.ClassifyView;
import executor.ThreadPool;
import app.popup.ToastUtils;
import rx.disposable.DisposableManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ClassifyPresenter2 {


    public ClassifyView view;
    /**
     * Holds this presenter's subscriptions by name so that a caller can dispose them together.
     */
    public DisposableManager requestManager = new DisposableManager();
    /**
     * Last successfully loaded category data, set on the main thread in onNext.
     */
    public ClassifyBean classifyBean;


    public ClassifyPresenter2(ClassifyView view) {
        this.view = view;
    }


    /**
     * Runs on a ThreadPool worker. It writes nothing when jsonObj is null or serializes to an
     * empty string.
     */
    public final void saveToCache(final ClassifyBean bean) {

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (bean.jsonObj != null && !TextUtils.isEmpty(bean.jsonObj.toString())) {
                    HttpCacheInfo httpCacheInfo = new HttpCacheInfo();
                    // A fixed key string marks this entry in the cache table, and every classify
                    // save uses the same key.
                    httpCacheInfo.url = "264";
                    // Creation time is stored as epoch milliseconds converted to a string.
                    httpCacheInfo.gmt_create = System.currentTimeMillis() + "";
                    httpCacheInfo.response = bean.jsonObj.toString();
                    BookDao.saveCache(view.getContext(), httpCacheInfo);
                }

            }
        });
    }


    public void loadClassifyInfo(final String json) {

        Observable<ClassifyBean> observable = Observable.create(new ObservableOnSubscribe<ClassifyBean>() {
            @Override
            public void subscribe(ObservableEmitter<ClassifyBean> e) {
                try {
                    ClassifyBean classifyBean = null;
                    // TextUtils.isEmpty is true for both null and "", so either value falls back
                    // to the default network request.
                    if (TextUtils.isEmpty(json)) {
                        classifyBean = BookApiService.getInstance(view.getContext()).getDefaultClassify();
                    } else {
                        ClassifyBean classifyBeanRes = new ClassifyBean();
                        // A JSON string that cannot be parsed throws JSONException, which the
                        // catch turns into onError.
                        classifyBean = classifyBeanRes.parseJSON(new JSONObject(json));
                    }

                    e.onNext(classifyBean);
                    e.onComplete();
                } catch (Exception ex) {
                    ALog.printException(ex);
                    e.onError(ex);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver disposableObserver = new DisposableObserver<ClassifyBean>() {

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onNext(ClassifyBean res) {
                if (null != res && res.publicBean != null && TextUtils.equals(res.publicBean.getStatus(), "0")) {
                    // The field is assigned before the list-size check, so a successful but empty
                    // result still replaces the stored data.
                    classifyBean = res;
                    List categorylist = res.getCategory_list();
                    if (categorylist != null && categorylist.size() > 0) {
                        view.setClassifyData(classifyBean);
                        view.showView();
                    } else {
                        view.showEmpty();
                    }
                    // The cache is written for every successful status, including an empty
                    // category list.
                    saveToCache(res);
                } else {
                    view.onError();
                    ToastUtils.showResShort(R.string.net_work_notcool);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                view.onError();
                view.showMessage(R.string.net_work_notcool);
                ALog.printThrowable(e);
            }

            @Override
            public void onComplete() {
                view.dissMissDialog();
            }


        };
        observable.subscribe(disposableObserver);
        // Registered after subscribing, under a fixed name, so that requestManager can dispose it
        // later.
        requestManager.put("getClassifyInfo", disposableObserver);
    }
}
