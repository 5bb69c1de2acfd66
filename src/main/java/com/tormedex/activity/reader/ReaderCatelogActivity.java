/*
 * A catalog screen that the reader starts for a result, with three tabs on one screen. initData
 * asks CatalogPresenter for the book info and chapters, which arrive through setBookInfo and
 * bindData, and reads bookmarks and notes from BookDao directly. Every choice ends in
 * returnToReader, which looks the chapter up in BookDao and returns it with a start position as
 * the activity result. A chapter click goes to the presenter first, which then calls
 * finshSelfByAnim. showTab shows one of the three views and highlights its tab.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.view.reader.ReaderChapterItemView;
import com.tormedex.view.reader.ReaderNoteView;

import java.util.ArrayList;
import java.util.List;

import app.common.BookDao;
import app.common.PrefsManager;
import app.contract.CatalogView;
import app.presenter.CatalogPresenter;

/**
 * The reader's catalog screen: the book's chapters (CatalogPresenter), its bookmarks and its
 * notes. Choosing one returns it to the reader (ReaderUtils' catalog and pos extras); a note is
 * deleted with a long press.
 */
public class ReaderCatelogActivity extends AbsSkinActivity implements CatalogView, View.OnClickListener {
    /**
     * Keys for the book and chapter ids that launch puts in and initData reads.
     */
    private static final String EXTRA_BOOK_ID = "bookId";
    private static final String EXTRA_CHAPTER_ID = "chapterId";

    private CatalogPresenter presenter;
    private BookInfo bookInfo;
    /**
     * The chapter tab's rows, replaced on each bindData.
     */
    private final List<CatelogInfo> chapters = new ArrayList<>();
    private ListView chapterList;
    private ListView markList;
    private TextView markEmpty;
    private ReaderNoteView noteView;
    private TextView[] tabs;
    private BaseAdapter chapterAdapter;

    public static void launch(Activity activity, String bookId, String chapterId, int requestCode) {
        Intent intent = new Intent(activity, ReaderCatelogActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_CHAPTER_ID, chapterId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CatalogPresenter(this);
        setContentView(R.layout.activity_reader_catelog);
    }

    @Override
    public void initView() {
        chapterList = findViewById(R.id.catelog_chapters);
        markList = findViewById(R.id.catelog_marks);
        markEmpty = findViewById(R.id.catelog_marks_empty);
        noteView = findViewById(R.id.catelog_notes);
        tabs = new TextView[]{findViewById(R.id.catelog_tab_chapters), findViewById(R.id.catelog_tab_marks),
                findViewById(R.id.catelog_tab_notes)};
        chapterAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Rows are counted only once bookInfo is set, because setData needs the book.
                // setBookInfo notifies the adapter, so any chapters already received appear then.
                return bookInfo == null ? 0 : chapters.size();
            }

            @Override
            public CatelogInfo getItem(int position) {
                return chapters.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ReaderChapterItemView row = convertView instanceof ReaderChapterItemView
                        ? (ReaderChapterItemView) convertView : new ReaderChapterItemView(ReaderCatelogActivity.this);
                // The flag is read from prefs for every bound row and is true only when the stored
                // int is 1.
                row.setData(chapters.get(position), bookInfo, PrefsManager.getInstance(ReaderCatelogActivity.this).getInt("dz.sp.is.vip") == 1);
                return row;
            }
        };
        chapterList.setAdapter(chapterAdapter);
    }

    @Override
    public void initData() {
        String bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        presenter.loadBookInfo(bookId);
        presenter.loadCatalogs(bookId, getIntent().getStringExtra(EXTRA_CHAPTER_ID));
        // The bookmark rows are built in this list's order, so a clicked position indexes straight
        // into it.
        final List<BookMark> marks = BookDao.getBookmarks(this, bookId);
        List<String> rows = new ArrayList<>();
        for (BookMark mark : marks) {
            // Each row is the chapter name, four spaces, then the time as year-month-day
            // hour:minute.
            rows.add(mark.chapterName + "    " + DateFormat.format("yyyy-MM-dd HH:mm", mark.time));
        }
        markList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        markList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookMark mark = marks.get(position);
                returnToReader(mark.bookId, mark.chapterId, mark.startPos);
            }
        });
        // false appends the notes after any notes already listed.
        noteView.addNotes(BookDao.getBookNotes(this, bookId), false);
        showTab(0);
    }

    @Override
    public void setListener() {
        findViewById(R.id.catelog_back).setOnClickListener(this);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.catelog_back) {
            presenter.closePage();
        } else {
            // A tab's array index is its showTab index: 0 for chapters, 1 for bookmarks, 2 for
            // notes.
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] == v) {
                    showTab(i);
                }
            }
        }
    }

    private void showTab(int index) {
        chapterList.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        boolean marks = index == 1;
        // The bookmarks tab shows the list when it has rows and the empty message otherwise. The
        // adapter is set in initData before showTab runs.
        markList.setVisibility(marks && markList.getCount() > 0 ? View.VISIBLE : View.GONE);
        markEmpty.setVisibility(marks && markList.getCount() == 0 ? View.VISIBLE : View.GONE);
        noteView.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.reader_tab_selected : R.color.reader_tab_normal));
        }
    }

    @Override
    public void bindData(ArrayList<CatelogInfo> catalogs) {
        chapters.clear();
        chapters.addAll(catalogs);
        chapterAdapter.notifyDataSetChanged();
        // Scrolls to the presenter's selected chapter once the rows are in place.
        chapterList.setSelection(presenter.getSelectedIndex());
    }

    @Override
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        ((TextView) findViewById(R.id.catelog_book_name)).setText(bookInfo.bookname);
        chapterAdapter.notifyDataSetChanged();
    }

    /** The chosen chapter was made the book's current one: the reader opens it. */
    @Override
    public void finshSelfByAnim(BookInfo book, boolean chosen) {
        // Returns to the start (position 0) of the book's current chapter. Otherwise the activity
        // finishes without setResult, so the reader gets no RESULT_OK and reopens nothing.
        if (chosen && book != null) {
            returnToReader(book.bookid, book.currentCatelogId, 0);
        } else {
            finish();
        }
    }

    public void onChapterItemClick(CatelogInfo catalog) {
        presenter.openChapter(catalog);
    }

    public void onBookNoteItemClick(BookNote note) {
        returnToReader(note.bookId, note.chapterId, note.startPos);
    }

    public void onBookNoteItemLongClick(final BookNote note) {
        new AlertDialog.Builder(this).setMessage(R.string.reader_delete_note)
                .setPositiveButton(R.string.reader_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The note is deleted from storage first and then from the shown list;
                        // Cancel changes nothing.
                        BookDao.deleteBookNote(ReaderCatelogActivity.this, note);
                        noteView.removeNote(note);
                    }
                })
                .setNegativeButton(R.string.reader_cancel, null).show();
    }

    private void returnToReader(String bookId, String chapterId, long pos) {
        CatelogInfo catalog = BookDao.getCatalog(this, bookId, chapterId);
        // If the chapter is not in local storage, a failure message shows and the screen stays
        // open.
        if (catalog == null) {
            showMessage(R.string.load_data_failed);
            return;
        }
        Intent data = new Intent();
        data.putExtra(ReaderUtils.EXTRA_CATALOG, catalog);
        data.putExtra(ReaderUtils.EXTRA_POS, pos);
        // ReaderActivity.onActivityResult reads this under REQUEST_CATALOG using the same
        // ReaderUtils keys.
        setResult(RESULT_OK, data);
        finish();
    }
}
