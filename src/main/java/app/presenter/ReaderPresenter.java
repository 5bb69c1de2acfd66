/*
 * Connects ReaderActivity and its DzReaderLayout page engine with the local store (BookDao) and
 * the chapter loader. openBook reads the BookInfo and calls openChapter. openChapter shows a ready
 * chapter at once, or loads it on the io scheduler and then calls showChapter (document loaded,
 * book marked read) or showLocked (order offer). The engine callbacks inherited from
 * DefaultReaderListener save progress on each page turn and chapter open, supply ready
 * neighbouring chapters, and move chapters at the book's ends. book, catalog and locked are shared
 * by every method, and most of them need openBook to have set book first. All background work is
 * held in one CompositeDisposable that destroy disposes.
 */
package app.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.reader.model.DzFile;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.widget.DzReaderLayout;
import com.tormedex.service.OrderRetainManager;

import java.util.HashMap;
import java.util.List;

import app.api.BookApiService;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.common.BookDao;
import app.common.NetworkUtils;
import app.core.AppContextHolder;
import app.dialog.ChapterErrorDialog;
import app.dialog.ReaderRetainDialog;
import app.popup.ToastUtils;
import app.remote.model.TtsSection;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import reader.host.DefaultReaderListener;
import view.SelectionMenu;

/**
 * The reader's presenter: opens a book's chapter (downloading it first, or showing the order
 * offer of a locked chapter), follows the page engine's events (pages turned, chapters opened,
 * the book's start and end, the menu tap, the selection pop-up's notes and underlines), keeps
 * the reading position and leaves the reader with its retention offer and recommendation.
 */
public class ReaderPresenter extends DefaultReaderListener {
    private final ReaderActivity activity;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until openBook finds the book in the store; most methods dereference it without a
     * check.
     */
    private BookInfo book;
    /**
     * The chapter last shown or locked. While the engine reads on into a neighbouring chapter it
     * can lag behind the document, until saveProgress switches it.
     */
    private CatelogInfo catalog;
    private boolean locked;
    /**
     * Chapter whose bottom cell was last requested, so each chapter is asked for once. showLocked
     * resets it to null so the cell is requested again after unlocking.
     */
    private String cellChapterId;

    public ReaderPresenter(ReaderActivity activity) {
        this.activity = activity;
    }

    private DzReaderLayout layout() {
        return activity.getReaderLayout();
    }

    public Activity getActivity() {
        return activity;
    }

    public BookInfo getBookInfo() {
        return book;
    }

    public String getBookId() {
        return book == null ? "" : book.bookid;
    }

    public CatelogInfo getCatalog() {
        return catalog;
    }

    public boolean isLocked() {
        return locked;
    }

    /** A book free for (super) VIP members: it is not downloaded chapter by chapter. */
    public boolean isPayBook() {
        return book != null && (book.isVipBook() || book.isSvipBook());
    }

    /**
     * The open chapter at the shown page; its startPos is the shown page's start, the position a
     * bookmark keeps.
     */
    public DzFile getDzFile() {
        DzFile doc = layout().getDocument();
        if (doc != null) {
            // Each call copies the shown position into startPos as a side effect, so the returned
            // document's start is always the current page.
            doc.startPos = doc.currentPos;
        }
        return doc;
    }

    /** Opens the book at the chapter (pos a position in it, 0 or less its start). */
    public void openBook(CatelogInfo start, long pos) {
        // A null start or a book missing from the store leaves book null, which shows a toast and
        // closes the reader.
        book = start == null ? null : BookDao.queryBook(activity, start.bookid);
        if (book == null) {
            ToastUtils.showTextShort("打开书籍失败");
            activity.finish();
            return;
        }
        // Both shared holders get the open book's id before the first chapter loads.
        AppContextHolder.bookId = book.bookid;
        AppContextHolder.currentBookId = book.bookid;
        openChapter(start, pos);
    }

    /**
     * Shows the chapter: at once when its file is there, else after loading it; a locked chapter
     * shows the order offer instead of its text.
     */
    public void openChapter(CatelogInfo target, final long pos) {
        // The stored catalog row is preferred to the caller's copy; target is used only when the
        // store has no row.
        CatelogInfo stored = BookDao.getCatalog(activity, target.bookid, target.catelogid);
        final CatelogInfo chapter = stored != null ? stored : target;
        if (chapter.isAvailable(book.isSing())) {
            showChapter(chapter, pos);
            return;
        }
        // The dialog shows only on the loading path and is dismissed first thing when the result
        // arrives.
        activity.showDialog();
        disposables.add(Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) {
                emitter.onNext(BookCatalogRepository.getInstance().loadChapter(activity, book, chapter, null));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ComicLoadResult>() {
            @Override
            public void accept(ComicLoadResult result) {
                activity.dissMissDialog();
                if (result.isSuccess()) {
                    // The chapter is read again from the store after the load, rather than reusing
                    // chapter, so the shown row reflects the load.
                    showChapter(BookDao.getCatalog(activity, chapter.bookid, chapter.catelogid), pos);
                } else if (result.code == BookCatalogRepository.CODE_NEEDS_ORDER) {
                    showLocked(chapter, result.getMessage(activity));
                } else {
                    ToastUtils.showTextShort(result.getMessage(activity));
                    // The reader closes only if no chapter was shown yet. A failed turn to another
                    // chapter keeps the current one on screen.
                    if (catalog == null) {
                        activity.finish();
                    }
                }
            }
        }));
    }

    private void showChapter(CatelogInfo chapter, long pos) {
        catalog = chapter;
        locked = false;
        activity.showLock(false, null);
        layout().loadDocument(toDzFile(chapter, pos));
        // The book records this chapter as current, as read, and with the current time, then is
        // saved.
        book.currentCatelogId = chapter.catelogid;
        book.hasRead = 1;
        book.time = String.valueOf(System.currentTimeMillis());
        BookDao.saveBook(activity, book);
    }

    private void showLocked(CatelogInfo chapter, String tips) {
        catalog = chapter;
        locked = true;
        // Only the current chapter is saved here; hasRead and time stay as they were.
        book.currentCatelogId = chapter.catelogid;
        BookDao.saveBook(activity, book);
        // The bottom cell is hidden, and the reset makes loadCell ask again once the chapter opens
        // unlocked.
        cellChapterId = null;
        activity.showCell(null);
        activity.showLock(true, tips);
    }

    /**
     * Opens the order screens for the locked chapter (they come back to the reader, which then
     * loads the chapter again).
     */
    public void orderChapter() {
        if (catalog == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", book.bookid);
        params.put("chapterId", catalog.catelogid);
        params.put("is_reader", "1");
        params.put("operate_from", ReaderActivity.class.getSimpleName());
        params.put("part_from", "1");
        Intent intent = new Intent(activity, SingleOrderActivity.class);
        intent.putExtra("params", params);
        try {
            // The order screens answer with REQUEST_ORDER; ReaderActivity then calls retryLocked.
            activity.startActivityForResult(intent, ReaderActivity.REQUEST_ORDER);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showTextShort("暂时无法购买本章");
        }
    }

    /** Back from the order screens: a chapter bought meanwhile now opens. */
    public void retryLocked() {
        if (locked && catalog != null) {
            // A chapter bought meanwhile opens at its start; if it is still locked, openChapter
            // shows the offer again.
            openChapter(catalog, 0);
        }
    }

    private DzFile toDzFile(CatelogInfo chapter, long pos) {
        DzFile doc = new DzFile(chapter.path);
        doc.bookId = book.bookid;
        doc.chapterId = chapter.catelogid;
        doc.bookName = book.bookname;
        doc.chapterName = chapter.catelogname;
        doc.id = chapter.catelogid;
        doc.title = chapter.catelogname;
        doc.name = book.bookname;
        doc.subtitle = chapter.catelogname;
        // Negative positions become 0. Larger ones pass unchanged, such as Long.MAX_VALUE from
        // onBookStart.
        doc.currentPos = Math.max(pos, 0);
        doc.isOnline = !book.isLocalBook();
        // The book's stored notes for this chapter become selections, so their underlines and note
        // texts come with the document.
        for (BookNote note : BookDao.getBookNotes(activity, book.bookid)) {
            if (TextUtils.equals(note.chapterId, chapter.catelogid)) {
                DzSelection selection = new DzSelection(note.startPos, note.endPos);
                selection.text = note.showText;
                selection.note = note.noteText;
                doc.selections.add(selection);
            }
        }
        return doc;
    }

    /**
     * The next chapter comes from BookDao. The previous one is found by scanning the catalog from
     * index 1, because the first chapter has none. Null means no open chapter, no neighbour, or
     * the chapter is not in the catalog.
     */
    private CatelogInfo neighbour(boolean next) {
        if (catalog == null) {
            return null;
        }
        if (next) {
            return BookDao.getNextCatalog(activity, catalog);
        }
        List<CatelogInfo> all = BookDao.queryCatalogs(activity, book.bookid);
        for (int i = 1; i < all.size(); i++) {
            if (TextUtils.equals(all.get(i).catelogid, catalog.catelogid)) {
                return all.get(i - 1);
            }
        }
        return null;
    }

    /** Index of the open chapter in the book's catalog. */
    public int getChapterIndex() {
        if (catalog == null) {
            return -1;
        }
        // A linear scan of the catalog on each call; -1 when nothing is open or the chapter is not
        // found.
        List<CatelogInfo> all = BookDao.queryCatalogs(activity, book.bookid);
        for (int i = 0; i < all.size(); i++) {
            if (TextUtils.equals(all.get(i).catelogid, catalog.catelogid)) {
                return i;
            }
        }
        return -1;
    }

    public int getPageIndex() {
        return layout().pageController.getCurrentChapter() == null ? 0 : layout().pageController.getCurrentChapter().currentIndex;
    }

    public long getOffset() {
        DzFile doc = layout().getDocument();
        return doc == null ? 0 : doc.currentPos;
    }

    /** Characters of the shown page. */
    public int getWordCount() {
        DzFile doc = layout().getDocument();
        // The trimmed length of the page text, so leading and trailing whitespace does not count;
        // 0 without a document or text.
        return doc == null || doc.pageText == null ? 0 : doc.pageText.trim().length();
    }

    /** Keeps the shown page's position as the chapter's and the chapter as the book's current one. */
    public void saveProgress() {
        DzFile doc = layout().getDocument();
        // Nothing is saved while locked, because the engine's document is then not the locked
        // chapter.
        if (doc == null || catalog == null || book == null || locked) {
            return;
        }
        // The engine may have turned into a neighbouring chapter through getNextDocInfo or
        // getPreDocInfo. catalog follows the document to that chapter's stored row; if the store
        // has no row, nothing is saved.
        if (!TextUtils.equals(doc.chapterId, catalog.catelogid)) {
            CatelogInfo opened = BookDao.getCatalog(activity, book.bookid, doc.chapterId);
            if (opened == null) {
                return;
            }
            catalog = opened;
        }
        // The position goes into the chapter row, then the book is pointed at that chapter with a
        // fresh time.
        catalog.currentPos = doc.currentPos;
        BookDao.saveCatalog(activity, catalog);
        book.currentCatelogId = catalog.catelogid;
        book.time = String.valueOf(System.currentTimeMillis());
        BookDao.saveBook(activity, book);
    }

    // ---------------------------------------------------------------- page engine events

    @Override
    public void onOpenBook(int type, int chapterIndex, boolean flag, int pageIndex) {
        // saveProgress runs first so catalog already points at the opened chapter when loadCell
        // and the listen presenter use it.
        saveProgress();
        loadCell();
        activity.getListenPresenter().onChapterOpened();
    }

    /** Asks the server for the open chapter's bottom cell (call 371), once a chapter. */
    private void loadCell() {
        // No request for locked chapters, local books, or a chapter whose cell was already
        // requested.
        if (catalog == null || locked || book.isLocalBook() || TextUtils.equals(cellChapterId, catalog.catelogid)) {
            return;
        }
        // The chapter and its index are captured, so a chapter change during the request does not
        // alter what is asked.
        final CatelogInfo chapter = catalog;
        final int index = getChapterIndex();
        // The chapter is marked before the request runs, so a failed request is not repeated for
        // it; the error branch only hides the cell.
        cellChapterId = chapter.catelogid;
        disposables.add(Observable.create(new ObservableOnSubscribe<CellRechargeInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CellRechargeInfo> emitter) throws Exception {
                emitter.onNext(BookApiService.getInstance(activity).getCellRecharge(chapter.catelogid, book.bookid, book.bookname, index));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CellRechargeInfo>() {
            @Override
            public void accept(CellRechargeInfo info) {
                activity.showCell(info);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                activity.showCell(null);
            }
        }));
    }

    /** A line picked on the page in listen mode: reading goes on from there. */
    @Override
    public void onTtsSectionReset(TtsSection section) {
        activity.getListenPresenter().readFrom(section);
    }

    @Override
    public void onTurnNextPage(int type, int pageIndex, boolean isAuto) {
        saveProgress();
    }

    @Override
    public void onTurnPrePage(int type, int pageIndex, boolean isAuto) {
        saveProgress();
    }

    @Override
    public DzFile getNextDocInfo() {
        CatelogInfo next = neighbour(true);
        // Only a ready chapter is handed to the engine to turn into seamlessly; otherwise null.
        return next != null && next.isAvailable(book.isSing()) ? toDzFile(next, 0) : null;
    }

    @Override
    public DzFile getPreDocInfo() {
        CatelogInfo pre = neighbour(false);
        return pre != null && pre.isAvailable(book.isSing()) ? toDzFile(pre, 0) : null;
    }

    /** Past the last page: the next chapter is loaded (or offered), after the book's last one its end page. */
    @Override
    public void onBookEnd() {
        CatelogInfo next = neighbour(true);
        if (next != null) {
            // openChapter decides between showing, downloading and the order offer for the next
            // chapter.
            openChapter(next, 0);
        } else {
            activity.showBookEnd(book, catalog);
        }
    }

    @Override
    public void onBookStart() {
        CatelogInfo pre = neighbour(false);
        if (pre != null) {
            // Unlike onBookEnd, which opens at 0, this passes the largest position to openChapter.
            openChapter(pre, Long.MAX_VALUE);
        } else {
            ToastUtils.showTextShort("已经是第一页了");
        }
    }

    /** Turns to the neighbouring chapter from the menu. */
    public void turnChapter(boolean next) {
        CatelogInfo target = neighbour(next);
        if (target == null) {
            ToastUtils.showTextShort(next ? "已经是最后一章了" : "已经是第一章了");
        } else {
            openChapter(target, 0);
        }
    }

    @Override
    public void onMenuAreaClick() {
        activity.toggleMenu();
    }

    @Override
    public void onError() {
        ToastUtils.showTextShort("章节打开失败");
    }

    /** Underline, note and delete from the selection pop-up go to the book's notes. */
    @Override
    public boolean onPopClick(DzFile doc, String action, String text, long start, long end, int topY) {
        if (catalog == null) {
            return false;
        }
        // Every action builds the selection from the range the pop-up reports.
        final DzSelection selection = new DzSelection(start, end);
        selection.text = text;
        if (SelectionMenu.LINE.equals(action)) {
            saveNote(selection, "");
            return true;
        }
        if (SelectionMenu.NOTE.equals(action)) {
            final EditText input = new EditText(activity);
            input.setHint("写下你的想法");
            new AlertDialog.Builder(activity).setTitle("笔记").setView(input)
                    .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The note is stored only on the save button; cancel stores nothing,
                            // although the action already returned true.
                            saveNote(selection, input.getText().toString());
                        }
                    })
                    .setNegativeButton("取消", null).show();
            return true;
        }
        if (SelectionMenu.DELETE.equals(action)) {
            for (BookNote stored : BookDao.getBookNotes(activity, book.bookid)) {
                // Ranges count as overlapping when they share even one end. A stored 10–20 and a
                // range 20–30 overlap, because 10 ≤ 30 and 20 ≤ 20.
                if (TextUtils.equals(stored.chapterId, catalog.catelogid) && stored.startPos <= end && start <= stored.endPos) {
                    BookDao.deleteBookNote(activity, stored);
                }
            }
            layout().applySelection(selection);
            return true;
        }
        return false;
    }

    /** Stores the note on the range (replacing notes it overlaps) and underlines it. */
    public void saveNote(DzSelection selection, String noteText) {
        // Uses the same inclusive overlap rule as delete, so a new note replaces every note of
        // this chapter it touches.
        for (BookNote stored : BookDao.getBookNotes(activity, book.bookid)) {
            if (TextUtils.equals(stored.chapterId, catalog.catelogid)
                    && stored.startPos <= selection.end && selection.start <= stored.endPos) {
                BookDao.deleteBookNote(activity, stored);
            }
        }
        BookDao.addBookNote(activity, toNote(selection, noteText));
        selection.note = noteText;
        // The note text is set on the selection before it is added, so the engine receives it
        // together with the underline.
        layout().addSelection(selection);
    }

    private BookNote toNote(DzSelection selection, String noteText) {
        BookNote note = new BookNote();
        note.bookId = book.bookid;
        note.chapterId = catalog.catelogid;
        note.chapterName = catalog.catelogname;
        note.startPos = selection.start;
        note.endPos = selection.end;
        note.showText = selection.text;
        note.noteText = noteText;
        return note;
    }

    // ---------------------------------------------------------------- menu actions

    /** Reports a content error of the open chapter, with the shown page's beginning. */
    public void reportContentCorrection() {
        DzFile doc = layout().getDocument();
        if (doc == null) {
            ToastUtils.showTextShort("抱歉,反馈失败");
            return;
        }
        String text = doc.pageText == null ? "" : doc.pageText.trim();
        // Keeps at most the first 30 characters; a 50-character page gives 30, a 12-character page
        // all 12.
        String excerpt = text.length() > 30 ? text.substring(0, 30) : text;
        new ChapterErrorDialog(activity, doc.bookId, doc.chapterId, "内容纠错：" + excerpt, doc.chapterName).show();
    }

    /**
     * Downloads the book's chapters from chapterId on (those not downloaded yet), stopping at the
     * first that must be bought, which is then offered for order.
     */
    public void startDownload(final String bookId, final String chapterId) {
        // Nothing starts offline, and no toast about progress follows.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showTextShort("网络不可用，请稍后再试");
            return;
        }
        ToastUtils.showTextShort("开始下载");
        disposables.add(Observable.create(new ObservableOnSubscribe<int[]>() {
            @Override
            public void subscribe(ObservableEmitter<int[]> emitter) {
                List<CatelogInfo> all = BookDao.queryCatalogs(activity, bookId);
                int done = 0;
                int status = 1;
                // from switches on at chapterId and stays on. Chapters before it are skipped, and
                // if chapterId is not in the catalog nothing is downloaded.
                boolean from = false;
                for (CatelogInfo chapter : all) {
                    from |= TextUtils.equals(chapter.catelogid, chapterId);
                    // Chapters already available are skipped and not counted in done.
                    if (!from || chapter.isAvailable(book.isSing())) {
                        continue;
                    }
                    ComicLoadResult result = BookCatalogRepository.getInstance().loadChapter(activity, book, chapter, null);
                    if (!result.isSuccess()) {
                        // The first failed chapter stops the loop and its code is kept; status
                        // stays 1 when no load failed.
                        status = result.code;
                        break;
                    }
                    done++;
                }
                // The result is {chapters downloaded, status}, e.g. {3, CODE_NEEDS_ORDER} when the
                // fourth needed chapter must be bought.
                emitter.onNext(new int[]{done, status});
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<int[]>() {
            @Override
            public void accept(int[] result) {
                // Other failure codes show the same toast as a full download, with only the count.
                if (result[1] == BookCatalogRepository.CODE_NEEDS_ORDER) {
                    ToastUtils.showTextShort("已下载" + result[0] + "章，后续章节需购买");
                } else {
                    ToastUtils.showTextShort("已下载" + result[0] + "章");
                }
            }
        }));
    }

    // ---------------------------------------------------------------- leaving

    /**
     * Leaves the reader: the position is kept; leaving at a locked chapter first asks the server
     * for a retention offer (ReaderRetainDialog, whose exit action leaves); the exit
     * recommendation is then asked for.
     */
    public void exitReading(boolean fromMenu) {
        saveProgress();
        // A reader not at a locked chapter, or offline, leaves at once without asking the server.
        if (!locked || !NetworkUtils.isNetworkAvailable(activity)) {
            finishReading();
            return;
        }
        // The locked chapter's id is captured before the request; catalog is set whenever locked
        // is true.
        final String chapterId = catalog.catelogid;
        disposables.add(Observable.create(new ObservableOnSubscribe<OrderRetainManager.RetainCheckBean>() {
            @Override
            public void subscribe(ObservableEmitter<OrderRetainManager.RetainCheckBean> emitter) throws Exception {
                emitter.onNext(BookApiService.getInstance(activity).getRetainCheck("2", book.bookid, book.bookname, chapterId));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OrderRetainManager.RetainCheckBean>() {
            @Override
            public void accept(OrderRetainManager.RetainCheckBean bean) {
                // The offer is shown only if the server asks for it, maxLimit is not 1, and the
                // activity is not already finishing.
                if (bean != null && bean.isShow() && bean.maxLimit != 1 && !activity.isFinishing()) {
                    // The exit action is set before the dialog shows, so the dialog's exit path
                    // runs finishReading.
                    OrderRetainManager.getInstance().setExitAction(new Runnable() {
                        @Override
                        public void run() {
                            finishReading();
                        }
                    });
                    new ReaderRetainDialog(activity, bean.strategy, book.bookid, "reader", 2).show();
                } else {
                    finishReading();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // A failed check does not hold the user back; the reader leaves as usual.
                finishReading();
            }
        }));
    }

    private void finishReading() {
        Bundle bundle = new Bundle();
        // Sent as a one-based count: the third chapter gives "3", and no open chapter (-1) gives
        // "0".
        bundle.putString("currentReadCount", String.valueOf(getChapterIndex() + 1));
        QuitRecommendPresenter.showQuitRecommend(activity, bundle);
        activity.finish();
    }

    public void destroy() {
        // dispose, unlike clear, also disposes anything added later, so no work can start after
        // this call.
        disposables.dispose();
    }
}
