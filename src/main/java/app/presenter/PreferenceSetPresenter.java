/*
 * Keeps the reader's preference selections for a PreferenceView and loads the preference options
 * and book recommendations. selectedItems is the shared state: addItem and removeItem work on it
 * by id, while removeAllOption and replaceSexSelection act on items of one sex. beanInfo, set only
 * after a successful loadPreferenceSetInfo, supplies the maximum count, the tips text and the
 * stored defaults for "all" items; before that the built-in fallbacks apply. loadRecommendInfo
 * sends the selected ids with "all" items replaced by their defaults, and both requests are
 * tracked in DisposableManager.
 */
package app.presenter;

import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import app.api.BookApiService;
import app.common.NetworkUtils;
import app.contract.PreferenceView;
import app.popup.ToastUtils;
import rx.disposable.DisposableManager;

import java.util.ArrayList;

public class PreferenceSetPresenter {
    public PreferenceView view;
    public PreferenceSetBeanInfo beanInfo;

    /**
     * Kept in selection order; addItem adds each id only once.
     */
    public ArrayList<PreferenceSetInfo.PreferenceSetItemBean> selectedItems = new ArrayList<>();
    public DisposableManager disposables = new DisposableManager();
    public PreferenceSetPresenter(PreferenceView view) {
        this.view = view;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Joins ids with commas in selection order, e.g. ids 3 and 7 give "3,7"; an empty selection
     * gives an empty string.
     */
    public String getSelectedIds() {
        StringBuffer sb = new StringBuffer();
        if (selectedItems != null && selectedItems.size() > 0) {
            int size = selectedItems.size();
            for (int i = 0; i < size; i++) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(selectedItems.get(i).id);
            }
        }
        return sb.toString();
    }

    /**
     * Like getSelectedIds, but each "all" item contributes its stored default instead of its id,
     * e.g. item 3 then an all item whose default is "12" give "3,12"; with beanInfo null that
     * default is an empty string.
     */
    public final String getSelectedIdsWithAll() {
        StringBuffer sb = new StringBuffer();
        if (selectedItems != null && selectedItems.size() > 0) {
            int size = selectedItems.size();
            for (int i = 0; i < size; i++) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                if (selectedItems.get(i).isAll()) {
                    sb.append(getAllItemDefault(selectedItems.get(i)));
                } else {
                    sb.append(selectedItems.get(i).id);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Does nothing until beanInfo has loaded.
     */
    public void saveAllItemDefault(PreferenceSetInfo.PreferenceSetItemBean itemBean) {
        if (beanInfo != null) {
            beanInfo.setAllItemDefault(itemBean);
        }
    }

    public final String getAllItemDefault(PreferenceSetInfo.PreferenceSetItemBean itemBean) {
        return beanInfo != null ? beanInfo.getAllItemDefault(itemBean) : "";
    }

    /**
     * Removes the first selected "all" item of parent's sex, then stores parent as the all-item
     * default; the break keeps the loop from reading past the shortened list.
     */
    public void removeAllOption(PreferenceSetInfo.PreferenceSetItemBean parent) {
        int size = selectedItems.size();
        for (int i = 0; i < size; i++) {
            if (parent.sex == selectedItems.get(i).sex) {
                if (selectedItems.get(i).isAll()) {
                    selectedItems.remove(i);
                    break;
                }
            }
        }
        saveAllItemDefault(parent);
    }


    /**
     * Skips an item whose id is already selected, compared with TextUtils.equals so two null ids
     * count as equal. The limit from getMaxNum is not checked here; isSelectionFull reports it.
     */
    public void addItem(PreferenceSetInfo.PreferenceSetItemBean itemBean) {
        int size = selectedItems.size();
        if (size == 0) {
            selectedItems.add(itemBean);
        } else {
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(itemBean.id, selectedItems.get(i).id)) {
                    return;
                }
            }
            selectedItems.add(itemBean);
        }

    }

    /**
     * Removes only the first item with a matching id; break stops the loop once the list has
     * shrunk.
     */
    public void removeItem(PreferenceSetInfo.PreferenceSetItemBean itemBean) {
        int size = selectedItems.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(itemBean.id, selectedItems.get(i).id)) {
                selectedItems.remove(i);
                break;
            }
        }
    }

    /**
     * Drops every selected item of selectedItem's sex and passes selectedItem to
     * saveItemSelectDefault; selectedItem itself is not added to the list.
     */
    public void replaceSexSelection(PreferenceSetInfo.PreferenceSetItemBean selectedItem) {
        ArrayList<PreferenceSetInfo.PreferenceSetItemBean> temp = new ArrayList<>();
        int size = selectedItems.size();
        // Matches are gathered first and removed after the loop, so no removal shifts indexes
        // under the loop.
        for (int i = 0; i < size; i++) {
            if (selectedItem.sex == selectedItems.get(i).sex) {
                temp.add(selectedItems.get(i));
            }
        }
        selectedItems.removeAll(temp);
        saveItemSelectDefault(selectedItem);
    }

    public void saveItemSelectDefault(PreferenceSetInfo.PreferenceSetItemBean itemInfo) {
        if (beanInfo != null && itemInfo != null) {
            beanInfo.setItemSelectDefault(itemInfo);
        }
    }

    /**
     * Server tips once beanInfo has loaded, a built-in text before that.
     */
    public String getTips() {
        return beanInfo != null ? beanInfo.tips
                : "\u5ba2\u5b98\u5174\u8da3\u5e7f\u6cdb\uff0c\u8bf7\u6700\u591a\u90099\u4e2a\uff0c\u6216\u53ea\u9009\u201c\u968f\u4fbf\u770b\u770b\u201d";
    }


    public void disposeRequests() {
        disposables.disposeAll();
    }

    /**
     * Without network it only shows a message and sends nothing; the selected ids are read on the
     * io thread when the request starts.
     */
    public void loadRecommendInfo() {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(R.string.net_work_notuse);
            return;
        }
        io.reactivex.Observable<PreferenceSetRecommendInfo> observable = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<PreferenceSetRecommendInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<PreferenceSetRecommendInfo> emitter) throws Exception {
                try {
                    PreferenceSetRecommendInfo result = null;
                    String selectedIds = getSelectedIdsWithAll();
                    result = BookApiService.getInstance(view.getContext()).getPreferenceRecommend(selectedIds);
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<PreferenceSetRecommendInfo> subscriber = new io.reactivex.observers.DisposableObserver<PreferenceSetRecommendInfo>() {
            // Runs when subscribeWith is called, so the progress appears before the request is
            // sent.
            @Override
            public void onStart() {
                //展示loading
                view.showLoadProgresss();
            }

            @Override
            public void onComplete() {
                // Both the value and the completion path hide the progress, as does onError, so it
                // never stays up.
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                //隐藏loading
                view.dismissProgress();
            }

            @Override
            public void onNext(PreferenceSetRecommendInfo info) {
                view.dismissProgress();
                // An unsuccessful response only hides the progress; a successful one with no books
                // shows a short toast instead of the dialog.
                if (info != null && info.isSuccess()) {
                    //这里拿到数据
                    if (info.bookList != null && info.bookList.size() > 0) {
                        view.bindDialogData(info);
                    } else {
                        ToastUtils.showTextShort("暂无可推荐书籍");
                    }
                }
            }
        };
        observable.subscribeWith(subscriber);
        disposables.put("getRecommendInfo", (io.reactivex.disposables.Disposable) subscriber);
    }


    /**
     * from is sent to the server unchanged. Without network it shows a message and marks the load
     * failed without a request.
     */
    public void loadPreferenceSetInfo(final String from) {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(R.string.net_work_notuse);
            view.setLoadFail();
            return;
        }
        io.reactivex.Observable<PreferenceSetBeanInfo> observable = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<PreferenceSetBeanInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<PreferenceSetBeanInfo> emitter) throws Exception {
                try {
                    PreferenceSetBeanInfo result = BookApiService.getInstance(view.getContext()).getPreferenceSet(from);
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<PreferenceSetBeanInfo> subscriber = new io.reactivex.observers.DisposableObserver<PreferenceSetBeanInfo>() {
            @Override
            public void onStart() {
                //展示loading
                view.showLoadProgresss();
            }

            @Override
            public void onComplete() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                //隐藏loading
                view.dismissProgress();
                view.setLoadFail();
            }

            @Override
            public void onNext(PreferenceSetBeanInfo info) {
                view.dismissProgress();
                if (info != null && info.isSuccess()) {
                    // Stored before binding so getMaxNum, getTips and the default helpers use the
                    // server values from now on.
                    beanInfo = info;
                    view.bindListData(info);
                } else {
                    view.setLoadFail();
                }
            }
        };
        observable.subscribeWith(subscriber);
        disposables.put("getPreferenceSetInfo", (io.reactivex.disposables.Disposable) subscriber);
    }

    /**
     * Full at the limit, not above it: with the fallback limit 9, nine selections already count as
     * full.
     */
    public boolean isSelectionFull() {
        return getSelectedCount() >= getMaxNum();
    }

    public int getMaxNum() {
        return beanInfo != null ? beanInfo.maxNum : 9;
    }
}
