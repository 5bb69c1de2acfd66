/*
 * Shows one comic chapter as a vertical list of pictures and lets the user step to the
 * neighbouring chapter. Each load runs ComicLoader on an io thread and returns to the main thread
 * in show, which either puts the loader's message in the tips view or swaps in the new pictures
 * and makes the loaded chapter the current one for the next step. All subscriptions live in one
 * CompositeDisposable disposed in onDestroy.
 */
package com.tormedex.activity.comic;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;

import java.util.ArrayList;
import java.util.List;

import app.comic.preload.ComicLoadResult;
import app.comic.preload.ComicLoader;
import app.common.BookDao;
import app.common.ImageLoader2;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The comic reading screen (ReaderUtils.intoReader with a ComicCatalogInfo): the chapter's
 * pictures in order, loaded through ComicLoader, and the previous and next chapter; a chapter the
 * loader refuses (a charged one) shows the loader's message.
 */
public class ComicReaderActivity extends IssActivity {
    /**
     * The chapter on screen; replaced after each successful load, so prev and next start from the
     * chapter shown.
     */
    public ComicCatalogInfo chapter;
    public List<ComicCatalogPic> pics = new ArrayList<>();
    public BaseAdapter adapter;
    private TextView tipsView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_reader);
        ComicLoader.init2(getApplicationContext());
        chapter = (ComicCatalogInfo) getIntent().getSerializableExtra(ReaderUtils.EXTRA_CATALOG);
        tipsView = findViewById(R.id.tv_comic_tips);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public ComicCatalogPic getItem(int position) {
                return pics.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Reuses the recycled ImageView when there is one.
                ImageView page = view == null ? new ImageView(ComicReaderActivity.this) : (ImageView) view;
                page.setAdjustViewBounds(true);
                ComicCatalogPic pic = getItem(position);
                // The stored path is used when set, else the picture's url.
                ImageLoader2.getInstance().loadImage(ComicReaderActivity.this, page, pic.path != null ? pic.path : pic.url);
                return page;
            }
        };
        ((ListView) findViewById(R.id.lv_comic_pages)).setAdapter(adapter);
        findViewById(R.id.tv_title_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_comic_prev).setOnClickListener(v -> load(-1));
        findViewById(R.id.tv_comic_next).setOnClickListener(v -> load(1));
        load(0);
    }

    /** Loads the current chapter (0), the previous (-1) or the next (1) and shows it. */
    public void load(final int step) {
        // A result with code 35 is shown with the last-chapter text when moving forward and the
        // first-chapter text otherwise; an error only closes the dialog.
        showDialogByType(2);
        // The book is read on the calling thread before the work moves to io.
        final BookInfo book = BookDao.queryBook(this, chapter.bookId);
        // step picks the loader call: 0 reloads the current chapter, a positive step the one after
        // chapter.catalogId, a negative one the one before.
        disposables.add(Observable.fromCallable(() -> step == 0 ? ComicLoader.getInstance().loadCurrentChapter(this, book, chapter, null)
                : step > 0 ? ComicLoader.getInstance().loadNextChapter(this, book, chapter.catalogId, null)
                : ComicLoader.getInstance().loadPreviousChapter(this, book, chapter.catalogId, null))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> show(result.code != 35 ? result : new ComicLoadResult(35,
                        getString(step > 0 ? R.string.audio_last_chapter : R.string.audio_first_chapter))), error -> dissMissDialog()));
    }

    private void show(ComicLoadResult result) {
        dissMissDialog();
        tipsView.setVisibility(result.isSuccess() ? View.GONE : View.VISIBLE);
        // On failure the earlier pictures and chapter stay, so the last good chapter remains under
        // the message.
        if (!result.isSuccess()) {
            tipsView.setText(result.getMessage(this));
            return;
        }
        // The current chapter becomes the one the first picture belongs to, read back from BookDao
        // by its catalog id.
        chapter = BookDao.getComicCatalog(this, chapter.bookId, result.pics.get(0).catalogId);
        ((TextView) findViewById(R.id.tv_title_name)).setText(chapter.catalogName);
        pics = result.pics;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Disposing drops pending loads so show is not called on a destroyed screen.
        disposables.dispose();
        super.onDestroy();
    }
}
