/*
 * Offers one book to the user in a centered dialog that cannot be canceled, then logs how they
 * respond. bindBook picks one of three layouts from the book's video URL and cover type, wires the
 * views, loads the cover images and logs a show event. It must run before any click, because every
 * handler reads bookDetail and the views it binds. A click on read or on the video cover opens the
 * book or a video player, saves the book on a background thread and logs the action, while close
 * only logs a cancel; every click then dismisses the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.video.tiktok.TikTokPlayActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.database.bean.BookInfo;
import com.iss.app.AbsDialog;

import java.util.HashMap;

import app.common.BookDao;
import app.common.ImageLoader2;
import app.reader.ReaderLauncher;
import executor.ThreadPool;
import app.common.AppSdkFacade;

/**
 * 流失用户挽留弹窗
 *
 */
public class LosingUserDialog extends AbsDialog implements View.OnClickListener {


    /**
     * Kept apart from the dialog's own context because ReaderLauncher.openBook is given this
     * Activity rather than getContext().
     */
    public final Activity activity;
    /**
     * Null until bindBook runs; the report methods, addBookToShelf and onClick all dereference it.
     */
    public BookDetailInfoResBean bookDetail;

    public TextView nameText;
    public TextView introText;
    public TextView readButton;
    public ImageView videoCover;
    public ImageView coverImage;
    public ImageView closeButton;

    public LosingUserDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        // Runs in the constructor, before bindBook sets any content view.
        applyWindowLayout();
    }

    public final void applyWindowLayout() {
        // With no window there is nothing to size, so the whole layout step is skipped.
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // Clearing the decor padding lets the wrapped content reach the window edges instead of
        // being inset.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }


    @Override
    public void initData() {
        // Neither back nor an outside touch closes it, so within this class the way out is
        // onClick, which always dismisses.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void initView() {
    }

    public final void addBookToShelf() {
        // The save runs as a ThreadPool task, off the calling thread, and bookDetail is read
        // inside the task when it runs.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                BookInfo bookInfo = new BookInfo();
                bookInfo.marketingType = -1;
                bookInfo.bookid = bookDetail.bookId;
                BookDao.saveBook(getContext(), bookInfo);
            }
        });
    }

    public final void reportShowEvent() {
        HashMap<String, String> events = new HashMap<>();
        events.put("type", "show");
        events.put("bid", bookDetail.getBookId());
        AppSdkFacade.getInstance().logEvent("losing_user_dialog", events, "");

    }

    public void bindBook(BookDetailInfoResBean bookDetail) {
        this.bookDetail = bookDetail;
        // Empty or null videoUrl selects the image layout; otherwise coverType 2 selects the _h
        // video layout and any other value the _p one. For example, a set videoUrl with coverType
        // 1 gives dialog_losing_user_video_p.
        if (TextUtils.isEmpty(bookDetail.videoUrl)) {
            setContentView(R.layout.dialog_losing_user_image);
        } else if (bookDetail.coverType == 2) {
            setContentView(R.layout.dialog_losing_user_video_h);
        } else {
            setContentView(R.layout.dialog_losing_user_video_p);
        }
        // The views are looked up in whichever layout was chosen; readButton, closeButton,
        // nameText and coverImage are used unconditionally, so every layout must contain those
        // ids.
        nameText = findViewById(R.id.tv_losing_book_name);
        introText = findViewById(R.id.tv_losing_book_intro);
        readButton = findViewById(R.id.tv_losing_book_read);
        videoCover = findViewById(R.id.iv_losing_video_cover);
        coverImage = findViewById(R.id.iv_losing_book_cover);
        closeButton = findViewById(R.id.iv_cancel);
        readButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        nameText.setText(this.bookDetail.bookName);
        ImageLoader2.getInstance().loadImage(getContext(), coverImage, this.bookDetail.coverWap);

        // Intro text and the video cover are filled only for the video layouts; in the image
        // layout videoCover gets no listener, so the play branch of onClick cannot fire.
        if (!TextUtils.isEmpty(bookDetail.videoUrl)) {
            introText.setText(this.bookDetail.introduction);
            ImageLoader2.getInstance().loadImage(getContext(), videoCover, this.bookDetail.coverVideoUrl);
            videoCover.setOnClickListener(this);
        }
        reportShowEvent();
    }


    public final void reportPlayEvent() {
        HashMap<String, String> events = new HashMap<>();
        events.put("type", "play");
        events.put("bid", bookDetail.getBookId());
        AppSdkFacade.getInstance().logEvent("losing_user_dialog", events, "");
    }

    public final void reportCancelEvent() {
        HashMap<String, String> events = new HashMap<>();
        events.put("type", "cancel");
        events.put("bid", bookDetail.getBookId());
        AppSdkFacade.getInstance().logEvent("losing_user_dialog", events, "");
    }

    public final void reportReadEvent() {
        HashMap<String, String> events = new HashMap<>();
        events.put("type", "read");
        events.put("bid", bookDetail.getBookId());
        AppSdkFacade.getInstance().logEvent("losing_user_dialog", events, "");
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
        // Read and play each pair a navigation with a shelf save and their own event, while cancel
        // only logs.
        int id = v.getId();
        if (id == R.id.tv_losing_book_read) {
            ReaderLauncher.openBook(activity, 1, -1, bookDetail.bookId, null, 0L, false);
            addBookToShelf();
            reportReadEvent();
        } else if (id == R.id.iv_losing_video_cover) {
            TikTokPlayActivity.launch(getContext(), TikTokPlayActivity.generateVideoInfo(bookDetail), true);
            addBookToShelf();
            reportPlayEvent();
        } else if (id == R.id.iv_cancel) {
            reportCancelEvent();
        }
        // Reached for any clicked view, including one whose id matches no branch.
        dismiss();
    }
}
