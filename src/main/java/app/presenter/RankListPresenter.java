/*
 * Loads one rank list page by page and turns item clicks into navigation. loadBookList resets or
 * advances pageIndex, and requestBookList fetches that page on an IO thread; after a failed
 * request pageIndex is stepped back, so the next load-more retries the same page. onItemClick
 * dispatches on the item's bean type, and topic items go on through handleTopicClick to the open*
 * helpers. rankType, set by setRankType, is passed to the view with each page, and destroy
 * disposes the tracked request.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.iss.app.IssActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.book.TypedBean;
import app.api.BookApiService;
import app.common.ReaderFromBuilder;
import app.common.TrackParams;
import app.contract.RankView;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import rx.disposable.DisposableManager;
import app.common.AppSdkFacade;
import app.common.StatLogger;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import util.UrlBuilder;
import app.popup.ToastUtils;

/**
 * Presenter for one rank list. It pages book results, routes item clicks to their screens and
 * reports every click to AppSdkFacade.
 */
public class RankListPresenter implements RankListContract {
    public RankView view;
    public DisposableManager disposables = new DisposableManager();
    /**
     * 1-based page number; it is read inside subscribe on the IO thread, so the request uses its
     * value when the work runs, not when it was queued.
     */
    public Integer pageIndex = 1;
    /**
     * Sent as the size argument by loadBookList; requestBookList's log prints this field rather
     * than its size parameter.
     */
    public Integer pageSize = 20;
    public MainTypeBean.RankTypeBean rankType;

    public RankListPresenter(RankView view) {
        this.view = view;
    }

    @Override
    public void setRankType(MainTypeBean.RankTypeBean rankTypeBean) {
        this.rankType = rankTypeBean;
    }

    @Override
    public void onItemClick(TypedBean item, int rankBookPos, String rankName, String chargeStatus, String rankTab) {
        if (item != null) {
            int beanType = item.getBeanType();
            switch (beanType) {
                case 1:
                    handleTopicClick(item, rankBookPos, rankName, chargeStatus, rankTab);
                    break;
                case 2:
                    MainTypeBean.CategoryDetailItemBean categoryDetailItemBean = (MainTypeBean.CategoryDetailItemBean) item;
                    // A blocked category shows a load-failed toast and returns before any tracking
                    // or navigation.
                    if (UrlBuilder.isBlocked(categoryDetailItemBean.cid, categoryDetailItemBean.title)) {
                        ToastUtils.showResLong(R.string.load_data_failed);
                        return;
                    }
                    String label = TextUtils.isEmpty(rankName) ? "" : rankName;
                    AppSdkFacade.getInstance().logTrack("flyj","2",label,chargeStatus,rankTab,"fl","一级分类","0",categoryDetailItemBean.cid,categoryDetailItemBean.title,(rankBookPos-1)+"","7", TrackParams.build());
                    MainTypeDetailActivity.launch(view.getContext(), categoryDetailItemBean.title, categoryDetailItemBean.cid,label);
                    break;
                case 5:
                    BookSimpleBean bookSimpleBean = (BookSimpleBean) item;
                    Map<String, String> mapData = new HashMap<>();
                    mapData.put("index", rankBookPos + "");
                    AppSdkFacade.getInstance().logTrack("flyj","2",rankName,chargeStatus,rankTab,"rank","排行榜书籍","0",bookSimpleBean.bookId,bookSimpleBean.bookName,(rankBookPos-1)+"","3",TrackParams.build());
                    // The reader-from marker is set before the detail screen opens.
                    ReaderFromBuilder.setReaderFrom(view.getContext());
                    BookDetailActivity.launch(view.getActivity(), bookSimpleBean.bookId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void destroy() {
        disposables.disposeAll();
    }

    @Override
    public void loadBookList(String typeId, String rankid, final boolean loadMore) {
        if (!loadMore) {
            pageIndex = 1;
        } else {
            pageIndex = pageIndex + 1;
        }
        requestBookList(typeId, rankid, loadMore, pageSize);
    }

    public final void requestBookList(final String typeId, final String rankid, final boolean loadMore, final int size) {
        ALog.debug("requestBookListInfo pageSize  =  " + pageSize);
        Observable<RankTopResBeanInfo> observable = Observable.create(new ObservableOnSubscribe<RankTopResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RankTopResBeanInfo> e) {
                try {
                    BookApiService bookApi = BookApiService.getInstance(view.getContext());
                    RankTopResBeanInfo rankTopResBeanInfo = bookApi.getRankTop(typeId, rankid, String.valueOf(pageIndex), String.valueOf(size), 0, "0");
                    e.onNext(rankTopResBeanInfo);
                    e.onComplete();
                } catch (Exception e1) {
                    ALog.printStackTrace(e1);
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<RankTopResBeanInfo> observer = new DisposableObserver<RankTopResBeanInfo>() {
                    @Override
                    public void onStart() {
                        // The full-screen progress appears only for a first load; load-more ends
                        // through stopLoadMore, which both onNext and onError call.
                        if (!loadMore) {
                            view.showLoadProgresss();
                        }
                    }

                    @Override
                    public void onNext(RankTopResBeanInfo rankTopResBeanInfo) {
                        view.dismissProgress();
                        if (rankTopResBeanInfo != null && rankTopResBeanInfo.isSuccess()) {
                            List<BookSimpleBean> bookResBeanList = rankTopResBeanInfo.rankBooks;
                            if (bookResBeanList != null && bookResBeanList.size() > 0) {
                                view.showView();
                                // setRankData receives loadMore so the view can tell a fresh page
                                // from an appended one.
                                view.setRankData(rankType, rankTopResBeanInfo.getRankBooksWhitBeanType(), loadMore);
                                view.setRankTop(rankTopResBeanInfo);
                            } else {
                                // An empty page does not roll pageIndex back, so after an empty
                                // page 3 the next load-more asks for page 4. A first load shows
                                // the empty state, while load-more shows a no-more-data message.
                                if (!loadMore) {
                                    view.showEmpty();
                                } else {
                                    view.showMessage(R.string.no_more_data);
                                }
                            }
                        } else {
                            if (!loadMore) {
                                view.onError();
                            } else {
                                view.showMessage(R.string.load_data_failed);
                            }
                            // An unsuccessful or null response undoes the increment made by
                            // loadBookList, just as onError does below.
                            pageIndex = pageIndex - 1;
                        }
                        view.stopLoadMore();
                    }

                    @Override
                    public void onComplete() {
                        view.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissProgress();
                        if (!loadMore) {
                            view.onError();
                        } else {
                            view.showMessage(R.string.load_data_failed);
                        }
                        pageIndex = pageIndex - 1;
                        view.stopLoadMore();
                    }

                };
        observable.subscribeWith(observer);
        // Keyed so destroy's disposeAll cancels the running page request.
        disposables.put("getBookListInfo", (Disposable) observer);
    }

    public final void openCommonTwoLevel(String actionId, String actionTitle) {
        CommonTwoLevelActivity.launch(view.getActivity(), actionTitle, actionId);
    }

    public final void openCenterDetail(String actionUrl, String actionTitle) {
        CenterDetailActivity.show(view.getActivity(), actionUrl, actionTitle, "1024");
    }

    public final void openRecharge() {
        Intent intent = new Intent(view.getActivity(), RechargeListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added before the recharge list starts;
        // IssActivity.showActivity is then called with the same activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getActivity().startActivity(intent);
        IssActivity.showActivity(view.getActivity());
    }

    /**
     * The click is tracked before the switch, so topic types that open nothing are still logged.
     * Type 1 also goes to StatLogger; types 2 and 3 pass actionId as the target, 10 opens
     * recharge, 11 searches with actionId, and anything else only tracks.
     */
    public final void handleTopicClick(TypedBean item, int rankBookPos, String rankName, String chargeStatus, String rankTab) {
        MainTypeBean.CategoryTopicBean topicBean = (MainTypeBean.CategoryTopicBean) item;
        int type = topicBean.type;
        String label = TextUtils.isEmpty(rankName) ? "" : rankName;

        Map<String, String> paramsData = new HashMap<>();
        paramsData.put("action_id", topicBean.actionId);
        paramsData.put("action_url", topicBean.actionUrl);
        paramsData.put("type", topicBean.type + "");
        AppSdkFacade.getInstance().logTrack("flyj","2",label,chargeStatus,rankTab,"topic","分类运营位","0",topicBean.topicId,topicBean.actionTitle,(rankBookPos-1)+"",topicBean.type+"",TrackParams.build());
        switch (type) {
            case 1: //外链
                StatLogger.log(chargeStatus + " 分类运营位 " + topicBean.actionTitle);
                openCenterDetail(topicBean.actionUrl, topicBean.actionTitle);
                break;
            case 2: //二级分类跳转
                openCommonTwoLevel(topicBean.actionId, topicBean.actionTitle);
                break;
            case 3: //书籍
                openBookDetail(topicBean.actionId);
                break;
            case 10://充值
                openRecharge();
                break;
            case 11://搜索跳转
                openSearch(topicBean.actionId);
                break;
            default:
                break;
        }
    }

    public final void openBookDetail(String actionId) {
        BookDetailActivity.launch(view.getActivity(), actionId);
    }

    public final void openSearch(String actionId) {
        SearchActivity.toSearch(view.getActivity(), actionId, "4");
    }
}
