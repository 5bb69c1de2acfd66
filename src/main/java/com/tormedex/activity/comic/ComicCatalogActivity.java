/*
 * Builds the batch-download screen for one comic: the first load makes sure the book is stored,
 * then the presenter supplies tabs and the catalog, and showTag fills the chapter list for the
 * chosen tab. Chapter ids picked by tap or select-all go into one set shared across tabs; the
 * download button turns them into chapters in catalog order for the presenter. Progress from
 * ComicDownloadManager is copied into the catalog entries and redraws the rows, which also decides
 * which chapters may still be picked.
 */
package com.tormedex.activity.comic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.comic.preload.ComicLoader;
import app.contract.ComicCatalogView;
import app.presenter.ComicDownloadPresenter;
import download.ComicDownloadManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The comic batch-download catalog: the chapters in tabs of 20 (the first tab all of them); the
 * chapters picked are loaded and their pictures downloaded.
 */
public class ComicCatalogActivity extends IssActivity implements ComicCatalogView, ComicDownloadManager.Listener {
    static final String EXTRA_BOOK_ID = "bookId";
    static final String EXTRA_FROM = "from";

    public ComicDownloadPresenter presenter;
    /**
     * Holds catalog ids, not positions, so a pick survives switching tabs; the set drops
     * duplicates and keeps pick order.
     */
    public final Set<String> selected = new LinkedHashSet<>();
    public List<ComicTagBean> tags = new ArrayList<>();
    /**
     * Chapters of the current tab; replaced wholesale by showTag, and never null because a missing
     * page becomes an empty list.
     */
    public List<ComicCatalogInfo> shown = new ArrayList<>();
    public TagAdapter tagAdapter;
    public ChapterAdapter chapterAdapter;
    private TextView selectAllView;
    private TextView selectNumView;

    /**
     * Passes the book id and the from value as extras, read back by getBookId and getOrderFrom.
     */
    public static void launch(Activity activity, String bookId, String from) {
        Intent intent = new Intent(activity, ComicCatalogActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivity(intent);
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_catalog);
        // ComicLoader is set up with the application context, not the activity, before any loading
        // starts.
        ComicLoader.init2(getApplicationContext());
        presenter = new ComicDownloadPresenter(this);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.comic_download_title);
        selectAllView = findViewById(R.id.tv_comic_select_all);
        selectNumView = findViewById(R.id.tv_comic_select_num);
        RecyclerView tagList = findViewById(R.id.rv_comic_tags);
        tagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagList.setAdapter(tagAdapter = new TagAdapter());
        RecyclerView chapterList = findViewById(R.id.rv_comic_chapters);
        chapterList.setLayoutManager(new LinearLayoutManager(this));
        chapterList.setAdapter(chapterAdapter = new ChapterAdapter());
        findViewById(R.id.tv_title_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_comic_resume).setOnClickListener(v -> presenter.startDownloadAll());
        findViewById(R.id.tv_comic_download).setOnClickListener(v -> presenter.downloadSelected(selectedChapters()));
        // One button toggles: with nothing picked it picks every selectable chapter of the shown
        // tab, otherwise it clears all picks, including those on other tabs.
        selectAllView.setOnClickListener(v -> {
            if (selected.isEmpty()) {
                selectAll();
            } else {
                qxSelectAll();
            }
        });
        // Registered here and removed in onDestroy, so progress callbacks stop once the screen is
        // gone.
        ComicDownloadManager.getInstance().addListener(this);
        // Shows 0 picked before any catalog arrives.
        setTextViewNum(0);
        load();
    }

    /** Makes sure the comic and its catalog are stored, then shows the catalog. */
    private void load() {
        final String bookId = getBookId();
        // The loading dialog is closed in both the success and the error branch below.
        showDialogByType(2);
        addAndDisposeOldByKey("storeComic", Observable.fromCallable(
                () -> BookCatalogRepository.getInstance().loadBook(getApplicationContext(), bookId, false))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    dissMissDialog();
                    // A failed store only shows its message; the catalog is still requested either
                    // way, while a thrown error just closes the dialog.
                    if (!result.isSuccess()) {
                        showMessage(result.getMessage(this));
                    }
                    presenter.loadCatalogs(bookId);
                }, error -> dissMissDialog()));
    }

    /**
     * Walks the full catalog, not the shown tab, so the result keeps catalog order: picks c5 then
     * c2 give [c2, c5] when c2 comes first. A null catalog yields an empty list.
     */
    private List<ComicCatalogInfo> selectedChapters() {
        List<ComicCatalogInfo> out = new ArrayList<>();
        List<ComicCatalogInfo> all = getAllList();
        for (int i = 0; all != null && i < all.size(); i++) {
            if (selected.contains(all.get(i).catalogId)) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    /**
     * A chapter can be picked only while below 100 percent and not in status 1, the status the
     * rows show as loading; e.g. rate 60 with status 0 qualifies, rate 100 does not.
     */
    private boolean selectable(ComicCatalogInfo chapter) {
        return chapter.getDownloadRate() < 100 && chapter.currentDownLoadStatus != 1;
    }

    /**
     * An unknown position leaves everything as it is; otherwise only the tag object the presenter
     * returns is marked, matched by identity, and both lists redraw.
     */
    public void showTag(int position) {
        ComicTagBean tag = presenter.getTag(position);
        if (tag == null) {
            return;
        }
        for (ComicTagBean t : tags) {
            t.selected = t == tag;
        }
        List<ComicCatalogInfo> page = presenter.getCatalogPage(tag);
        shown = page == null ? new ArrayList<>() : page;
        tagAdapter.notifyDataSetChanged();
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    public void setContentViewData(List<ComicTagBean> comicTags, ArrayList<ComicCatalogInfo> catelogLists) {
        // Stores the presenter's tabs and shows the first one, then syncs the bottom bar with any
        // picks already made.
        tags = comicTags;
        showTag(0);
        itemRefreshBottomView();
    }

    @Override
    public void itemRefreshBottomView() {
        setTextViewNum(selected.size());
        // The label follows the set, select all when empty and unselect all otherwise, matching
        // the toggle in onCreate.
        selectAllView.setText(selected.isEmpty() ? R.string.comic_select_all : R.string.comic_unselect_all);
    }

    @Override
    public void buyRefreshBottomView() {
        // Clears every pick after a purchase and redraws, so no chapter stays ticked.
        selected.clear();
        chapterAdapter.notifyDataSetChanged();
        itemRefreshBottomView();
    }

    @Override
    public void selectAll() {
        // Adds only the shown tab's selectable chapters; picks on other tabs stay.
        for (ComicCatalogInfo chapter : shown) {
            if (selectable(chapter)) {
                selected.add(chapter.catalogId);
            }
        }
        chapterAdapter.notifyDataSetChanged();
        itemRefreshBottomView();
    }

    @Override
    public void qxSelectAll() {
        selected.clear();
        chapterAdapter.notifyDataSetChanged();
        itemRefreshBottomView();
    }

    @Override
    public void addAndDisposeOldByKey(String key, Disposable disposable) {
        // Hands the subscription to the presenter's request manager under the given key.
        presenter.getRequestManager().put(key, disposable);
    }

    @Override
    public void setTextViewNum(int selectNum) {
        selectNumView.setText(getString(R.string.comic_selected_num, selectNum));
    }

    @Override
    public List<ComicCatalogInfo> getAllList() {
        return presenter.getCatalogList();
    }

    @Override
    public String getBookId() {
        return getIntent().getStringExtra(EXTRA_BOOK_ID);
    }

    @Override
    public String getOrderFrom() {
        return getIntent().getStringExtra(EXTRA_FROM);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void onChapterProgress(ComicCatalogInfo chapter) {
        // Copies rate and status onto every entry with the same catalog id; a chapter not in the
        // catalog changes nothing, but the list still redraws.
        List<ComicCatalogInfo> all = getAllList();
        for (int i = 0; all != null && i < all.size(); i++) {
            if (all.get(i).catalogId.equals(chapter.catalogId)) {
                all.get(i).downloadRate = chapter.downloadRate;
                all.get(i).currentDownLoadStatus = chapter.currentDownLoadStatus;
            }
        }
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unhooks the listener and cancels the presenter's requests before the base teardown.
        ComicDownloadManager.getInstance().removeListener(this);
        presenter.cancelRequests();
        super.onDestroy();
    }

    /** The tabs: "all" and the groups of 20. */
    public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // Full height, width of its text; the padding below is in pixels.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setGravity(android.view.Gravity.CENTER);
            view.setPadding(30, 0, 30, 0);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            ComicTagBean tag = tags.get(position);
            view.setText(tag.title);
            view.setTextColor(getResources().getColor(tag.selected ? R.color.comic_tag_selected : R.color.comic_tag_normal));
            // Reads the position at click time, since the position bound here may be stale after
            // later changes.
            view.setOnClickListener(v -> showTag(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }
    }

    /** The chapters of the tab shown, each with its download state or its check box. */
    public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_comic_chapter, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ComicCatalogInfo chapter = shown.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_comic_chapter_name)).setText(chapter.catalogName);
            TextView state = holder.itemView.findViewById(R.id.tv_comic_chapter_state);
            CheckBox box = holder.itemView.findViewById(R.id.cb_comic_chapter);
            // Done at 100 or more wins over loading; below that, status 1 shows loading, otherwise
            // a positive rate such as 40 shows the partial text and 0 shows nothing.
            int rate = chapter.getDownloadRate();
            if (rate >= 100) {
                state.setText(R.string.comic_state_done);
            } else if (chapter.currentDownLoadStatus == 1) {
                state.setText(R.string.comic_state_loading);
            } else {
                state.setText(rate > 0 ? getString(R.string.comic_state_part, rate) : "");
            }
            // INVISIBLE rather than GONE keeps the box's space, so rows stay aligned.
            box.setVisibility(selectable(chapter) ? View.VISIBLE : View.INVISIBLE);
            box.setChecked(selected.contains(chapter.catalogId));
            holder.itemView.setOnClickListener(v -> {
                if (!selectable(chapter)) {
                    return;
                }
                // remove returns false when the id was absent, so one tap toggles: absent ids are
                // added, present ones removed.
                if (!selected.remove(chapter.catalogId)) {
                    selected.add(chapter.catalogId);
                }
                // Only this row redraws, then the count and the select-all label update.
                notifyItemChanged(holder.getAdapterPosition());
                itemRefreshBottomView();
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
