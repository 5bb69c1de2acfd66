/*
 * Presents a full-width bottom sheet of recommended books in a three-column grid and lets the user
 * add the selected ones to the bookshelf. initView sets up the grid, initData attaches the
 * adapter, and setBooks feeds the list into it. getSelectedBooks later reads back the selection
 * flags on those same book objects. Confirming with at least one selection runs addSelectedToShelf
 * on a pool thread. That method saves each book, logs the added ids, flags the shelf, posts a
 * sticky event, and then closes both the dialog and the activity.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.adapter.preferenceAdapter.DialogPreferenceAdapter;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import com.tormedex.database.bean.BookInfo;
import org.greenrobot.eventbus.EventBus;
import com.tormedex.event.EventMessage;
import com.tormedex.view.recharge.SelfAdapterGridLayoutManager;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AppSdkFacade;
import executor.ThreadPool;
import app.bookshelf.sync.BookInfoFactory;
import app.common.BookDao;
import app.common.DeviceUtils;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;
import app.popup.ToastUtils;
import app.recharge.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 偏好设置弹窗
 */
public class PreferenceSetDialog extends AbsDialog implements View.OnClickListener {


    public ArrayList<PreferenceSetRecommendInfo.BookInfo> books;
    public Activity activity;
    public RecyclerView recyclerView;
    public ImageView closeImage;
    public TextView confirmView;
    public DialogPreferenceAdapter adapter;

    public PreferenceSetDialog(Activity activity) {
        super(activity, R.style.dialog_bottom_in_out);
        setContentView(R.layout.dialog_preference_set);
        this.activity = activity;
        configureWindow();
    }

    /**
     * Width is set to the full screen width and gravity to the bottom, so the sheet spans edge to
     * edge. If the window is null, only the cancel settings below are applied.
     */
    public final void configureWindow() {
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DeviceUtils.getScreenWidth(getContext()); //设置宽度
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottomInOutAnim);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Items reach the adapter only when initData has already created it; an earlier call just
     * stores the list, which getSelectedBooks still reads. The refresh is queued through the list
     * view so it runs on the UI thread.
     */
    public void setBooks(ArrayList<PreferenceSetRecommendInfo.BookInfo> books) {
        this.books = books;
        if (adapter != null) {
            adapter.addItems(books);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Returns a new list on each call, holding the books whose isSelect is true in their original
     * order. With no books set, the result is empty, never null.
     */
    public ArrayList<PreferenceSetRecommendInfo.BookInfo> getSelectedBooks() {
        ArrayList<PreferenceSetRecommendInfo.BookInfo> selectedBooks = new ArrayList<>();
        if (books != null && books.size() > 0) {
            int size = books.size();
            for (int i = 0; i < size; i++) {
                if (books.get(i).isSelect) {
                    selectedBooks.add(books.get(i));
                }
            }
        }
        return selectedBooks;
    }

    public final void addSelectedToShelf() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer bookIds = new StringBuffer();
                // The reference book's time is copied onto every selected book before saving.
                // findLastReadBook returns null unless the sort preference is "0", so only in that
                // mode are the times changed.
                BookInfo lastReadBook = findLastReadBook();
                for (int i = 0; i < getSelectedBooks().size(); i++) {
                    if (lastReadBook != null) {
                        getSelectedBooks().get(i).time = lastReadBook.time;
                    }
                    // The cast requires each recommended book to also be a BookDetailInfoResBean.
                    // When the shelf add returns null, that book is left out of the saved records
                    // and the id list.
                    BookInfo bookInfo = BookInfoFactory.addToShelf(activity.getApplicationContext(), getSelectedBooks().get(i).chapterList, (BookDetailInfoResBean) getSelectedBooks().get(i), true, null);
                    if (bookInfo != null) {
                        // A second record keyed by the same book id is saved with the read flag,
                        // status and reader-origin string for each book that was added.
                        BookInfo book = new BookInfo();
                        book.hasRead = 1;
                        book.marketStatus = 206;
                        book.bookid = bookInfo.bookid;
                        book.readerFrom = ReaderFromBuilder.build("preference_dialog_book", "preference_dialog_book", "偏好设置的推荐的书籍", "0", "zone_preference_book", "推荐的书", "", bookInfo.bookid, bookInfo.bookname, "0", "5").toString();
                        BookDao.saveBook(activity, book);
                        // Ids are joined with commas and no leading separator, so ids 11 and 22
                        // give "11,22"; with no added books, the logged value is empty.
                        if (bookIds.length() > 0) {
                            bookIds.append(",");
                        }
                        bookIds.append(bookInfo.bookid);
                    }
                }
                HashMap<String, String> extMap = new HashMap<>();
                extMap.put("bookIds", bookIds.toString());
                AppSdkFacade.getInstance().logClick("preference_dialog", "preference_add_shelf", "-1", extMap, "");
                PrefsManager.getInstance(getContext()).setBookShelfSelect(true);
                // Posting sticky means a subscriber that registers after this point still receives
                // the message.
                EventBus.getDefault().postSticky(new EventMessage(410022, "MainShelfFragment", null));
                dismiss();
                activity.finish();
            }
        });
    }

    @Override
    public void initData() {
        adapter = new DialogPreferenceAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        closeImage = findViewById(R.id.img_close);
        confirmView = findViewById(R.id.tv_ok);
        SelfAdapterGridLayoutManager selfAdapterGridLayoutManager = new SelfAdapterGridLayoutManager(getContext(), 3, true);
        recyclerView.setLayoutManager(selfAdapterGridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, DimensionUtils.dip2px(getContext(), 24), DimensionUtils.dip2px(getContext(), 19), false));
    }

    public final BookInfo findLastReadBook() {
        BookInfo bookInfo = null;
        // Only when the stored sort mode is "0" is the last entry of the full shelf query used as
        // the reference book. Any other mode, or an empty shelf, yields null.
        if (TextUtils.equals(PrefsManager.getInstance(getContext()).getBooksSort(), "0")) {
            ArrayList<BookInfo> shelfBooks = BookDao.queryAllBooks(getContext());
            if (shelfBooks != null && shelfBooks.size() > 0) {
                bookInfo = shelfBooks.get(shelfBooks.size() - 1);
            }
        }
        return bookInfo;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.img_close) {
            dismiss();
        } else if (vId == R.id.tv_ok) {
            // With no selection, a toast is shown and the dialog stays open, and nothing is saved.
            if (getSelectedBooks() != null && getSelectedBooks().size() > 0) {
                addSelectedToShelf();
            } else {
                ToastUtils.showTextShort("请您选择书籍在加入书架");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        closeImage.setOnClickListener(PreferenceSetDialog.this);
        confirmView.setOnClickListener(PreferenceSetDialog.this);
    }

}
