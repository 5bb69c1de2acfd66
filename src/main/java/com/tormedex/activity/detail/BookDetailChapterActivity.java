/*
 * Lists every chapter of one book by name. initData takes the detail bean from the
 * "book_detail_Bean" extra and closes the screen at once when the extra is missing; otherwise it
 * asks a DetailChapterPresenter to load the chapters. The presenter hands back batches through
 * addItem, which appends to two parallel lists behind the adapter. A tap finds the chapter at the
 * tapped position and gives it to the presenter, which opens the reader through the intoReader
 * methods. ComicDetailChapterActivity reuses the lists, adapter and presenter.
 */
package com.tormedex.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.ArrayList;
import java.util.List;

import app.contract.BookChapterView;
import app.presenter.DetailChapterPresenter;

/**
 * A book's catalog opened from its detail ("book_detail_Bean"): every chapter by name; a tap
 * opens it in the reader.
 */
public class BookDetailChapterActivity extends AbsSkinActivity implements BookChapterView {
    public DetailChapterPresenter presenter;
    public BookDetailInfoResBean detail;
    /**
     * names and chapters run in parallel: entry i of names labels entry i of chapters. Both must
     * always grow together, because a tap at position i reads chapters.get(i).
     */
    public final List<String> names = new ArrayList<>();
    public final List<Object> chapters = new ArrayList<>();
    /**
     * The adapter reads names directly, so it must be notified after each append.
     */
    public ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_chapter);
    }

    @Override
    public void initView() {
        ListView list = findViewById(R.id.lv_detail_chapters);
        // ArrayAdapter wraps the names list itself. Anything appended to names appears once
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes chapters, which works because the two lists stay
                // aligned.
                onChapterClick(chapters.get(position));
            }
        });
        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        detail = (BookDetailInfoResBean) getIntent().getSerializableExtra("book_detail_Bean");
        // Without the extra the screen closes and the presenter is never built, which is why
        // onDestroy checks for null.
        if (detail == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title_name)).setText(detail.getBookName());
        presenter = new DetailChapterPresenter(this);
        presenter.loadChapters(detail);
    }

    /**
     * Casts to the text-book chapter type. The comic subclass overrides this method because its
     * list holds comic chapter beans.
     */
    public void onChapterClick(Object chapter) {
        presenter.onChapterClick((BookInfoResBeanInfo.ChapterInfo) chapter);
    }

    /** Adds the chapters of resBean; a block adds its title first. */
    @Override
    public void addItem(BookInfoResBeanInfo.ChapterInfoResBeanInfo resBean, boolean isBuyLabel, BookInfoResBeanInfo.BlockBean blockBean) {
        List<BookInfoResBeanInfo.ChapterInfo> list = resBean.getChapterInfoList();
        // A null list adds nothing. Each chapter is added to both lists in the same step, so they
        // stay aligned.
        for (int i = 0; list != null && i < list.size(); i++) {
            names.add(list.get(i).chapterName);
            chapters.add(list.get(i));
        }
        // The adapter is notified once per batch, even when the batch is empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void intoReaderCatelogInfo(CatelogInfo catalog) {
        // A null catalog is ignored; otherwise the reader opens at its currentPos.
        if (catalog != null) {
            ReaderUtils.intoReader(this, catalog, catalog.currentPos);
        }
    }

    @Override
    public void intoReaderComicCatelogInfo(ComicCatalogInfo chapter) {
        ReaderUtils.intoReader(this, chapter, false);
    }

    @Override
    public IssActivity getHostActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when initData closed the screen early.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
