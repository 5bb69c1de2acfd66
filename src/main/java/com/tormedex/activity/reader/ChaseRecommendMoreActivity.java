/*
 * Pages through one recommendation group's books in a ListView, reusing the chase layout with its
 * scroll container hidden and its list shown. loadPage is the only fetch path. initData, the retry
 * status and the scroll listener (when the last row comes into view) all call it. It runs the API
 * call on an io thread and handles the result on the main thread. The loading and finished flags
 * let only one request run at a time and stop all requests after an empty page. page counts the
 * pages received successfully, and onDestroy disposes of every subscription.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.CommonListBookBeanInfo;
import com.tormedex.view.reader.ReaderRecommendItemView;

import java.util.ArrayList;
import java.util.List;

import app.api.BookApiService;
import app.contract.ChaseRecommendView;
import app.reader.ReaderLauncher;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * "More" of a chase recommendation group: the group's whole book list (call 267, flag "chase",
 * the group's type, the book, the page), a page more each time the list's end is reached. A
 * book opens its detail page.
 */
public class ChaseRecommendMoreActivity extends AbsSkinActivity implements ChaseRecommendView {
    /**
     * The adapter's rows, appended to and never removed.
     */
    private final List<BookSimpleBean> books = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private BaseAdapter adapter;
    private TextView status;
    private String bookId;
    private String type;
    /**
     * The last page received; it stays 0 until the first success, so the first request asks for
     * page 1.
     */
    private int page;
    /**
     * Set when a page arrives with no books. Once true, loadPage returns early, so it is never
     * reset.
     */
    private boolean finished;
    /**
     * True while a request is in flight; both callbacks clear it.
     */
    private boolean loading;

    public static void lauchMore(Activity activity, String name, String bookId, String type) {
        Intent intent = new Intent(activity, ChaseRecommendMoreActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("bookId", bookId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chase_recommend);
    }

    @Override
    public void initView() {
        status = findViewById(R.id.chase_status);
        // The layout is shared with ChaseRecommendActivity, so the scroll container is hidden and
        // the list is used instead.
        findViewById(R.id.chase_scroll).setVisibility(View.GONE);
        ListView list = findViewById(R.id.chase_list);
        list.setVisibility(View.VISIBLE);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return books.size();
            }

            @Override
            public BookSimpleBean getItem(int position) {
                return books.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ReaderRecommendItemView row = convertView instanceof ReaderRecommendItemView
                        ? (ReaderRecommendItemView) convertView : new ReaderRecommendItemView(ChaseRecommendMoreActivity.this);
                row.bindBook(books.get(position));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped book through ReaderLauncher with these fixed arguments and the
                // row's bookId.
                ReaderLauncher.openBook(ChaseRecommendMoreActivity.this, 3, -1, books.get(position).bookId, null, 0L, false);
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // This fires when the last row is on screen. For example, first 8 + visible 5 = 13
                // >= total 12. total > 0 keeps an empty list from firing, and the frequent repeat
                // calls are absorbed by the loading flag.
                if (total > 0 && first + visible >= total) {
                    loadPage();
                }
            }
        });
    }

    @Override
    public void initData() {
        bookId = getIntent().getStringExtra("bookId");
        type = getIntent().getStringExtra("type");
        setMyTitle(getIntent().getStringExtra("name"));
        // The first page is requested once the extras are read.
        loadPage();
    }

    @Override
    public void setListener() {
        findViewById(R.id.chase_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }

    private void loadPage() {
        // While a request is in flight, repeated scroll and retry calls are dropped; after the
        // last page nothing more is requested.
        if (loading || finished) {
            return;
        }
        loading = true;
        showLoadProgresss();
        // The callback commits the same number that was requested. page advances only on success,
        // so a failed page is retried with the same number.
        final int next = page + 1;
        disposables.add(Observable.create(new ObservableOnSubscribe<CommonListBookBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CommonListBookBeanInfo> emitter) throws Exception {
                // If the call throws, the exception goes to the error consumer. If it returns
                // null, RxJava 2's emitter turns that into a NullPointerException error, which
                // also reaches the error consumer.
                emitter.onNext(BookApiService.getInstance(ChaseRecommendMoreActivity.this)
                        .getCommonBookList("chase", type, bookId, String.valueOf(next)));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonListBookBeanInfo>() {
            @Override
            public void accept(CommonListBookBeanInfo info) {
                loading = false;
                dismissProgress();
                // A response that is not successful counts as a failure: the retry status shows
                // and page stays as it was.
                if (info == null || !info.isSuccess()) {
                    setLoadFail();
                    return;
                }
                page = next;
                // A missing or empty book list marks the end of the group.
                setChaseRecommendMoreInfo(info, info.books == null || info.books.isEmpty());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Clearing the flag here lets a tap on the retry status start a new request.
                loading = false;
                dismissProgress();
                setLoadFail();
            }
        }));
    }

    @Override
    public void setChaseRecommendMoreInfo(CommonListBookBeanInfo info, boolean isFinish) {
        status.setVisibility(View.GONE);
        finished = isFinish;
        if (info.books != null) {
            books.addAll(info.books);
        }
        adapter.notifyDataSetChanged();
        // This also clears the loading flag, so it ends false even when this method is called
        // outside loadPage.
        setPullRefreshComplete();
    }

    @Override
    public void setPullRefreshComplete() {
        loading = false;
    }

    @Override
    public void dismissProgress() {
        dissMissDialog();
    }

    @Override
    public void showLoadProgresss() {
        showDialog();
    }

    @Override
    public void setLoadFail() {
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public IssActivity getHostActivity() {
        return this;
    }

    @Override
    public void setMyTitle(String title) {
        ((TextView) findViewById(R.id.chase_title)).setText(title);
    }

    @Override
    public void myFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing drops pending results, so the callbacks no longer run after the activity is
        // destroyed.
        disposables.dispose();
        super.onDestroy();
    }
}
