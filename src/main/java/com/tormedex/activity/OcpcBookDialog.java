/*
 * Runs as an activity laid out as a dialog; it names the book and reports that the dialog was
 * shown. Close reports a cancel and finishes. A read click shows progress, loads the book's
 * catalogue on ThreadPool with the stored book and chapter ids, and posts the result to opened on
 * the UI thread. opened either opens the reader at the catalogue's current position and finishes,
 * or shows a failure message and stays open so the user can tap read again.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.ResetChannelBean;

import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import executor.ThreadPool;
import promotion.PromotionReporter;

/**
 * Offers the book an ad install (OCPC) brought the user for, over the shelf: "read now" opens it
 * at the advertised chapter, "later" leaves it on the shelf.
 */
public class OcpcBookDialog extends AbsSkinActivity implements View.OnClickListener {
    /**
     * Both ids are read from the intent in initData and later used by the background load.
     */
    private String bookId;
    private String chapterId;

    public static void launch(Context context, ResetChannelBean.Book book) {
        Intent intent = new Intent(context, OcpcBookDialog.class);
        intent.putExtra("bookId", book.bookId);
        intent.putExtra("bookName", book.bookName);
        intent.putExtra("chapterId", book.chapterId);
        // Without an Activity context the new-task flag is needed to start this screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ocpc_book);
    }

    @Override
    public void initData() {
        bookId = getIntent().getStringExtra("bookId");
        chapterId = getIntent().getStringExtra("chapterId");
        ((TextView) findViewById(R.id.ocpc_book_name)).setText(getIntent().getStringExtra("bookName"));
        PromotionReporter.reportShowDialog("ocpc");
    }

    @Override
    public void setListener() {
        findViewById(R.id.ocpc_book_read).setOnClickListener(this);
        findViewById(R.id.ocpc_book_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than close is treated as read; only the read and close buttons are given
        // this listener.
        if (v.getId() == R.id.ocpc_book_close) {
            PromotionReporter.reportCancel("ocpc", "later");
            finish();
            return;
        }
        showDialog();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The load runs on ThreadPool rather than the UI thread; its result is posted back
                // to the UI thread whether it succeeded or not.
                final ComicLoadResult result = BookCatalogRepository.getInstance()
                        .loadBook(OcpcBookDialog.this, bookId, chapterId, true, "");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        opened(result);
                    }
                });
            }
        });
    }

    private void opened(ComicLoadResult result) {
        dissMissDialog();
        // The user may leave while the load runs; once progress is dismissed, a finishing activity
        // opens nothing.
        if (isFinishing()) {
            return;
        }
        // The reader opens only for a successful result that has a catalogue; a null result or a
        // missing catalogue shows the failure message.
        if (result != null && result.isSuccess() && result.catalog != null) {
            ReaderUtils.intoReader(this, result.catalog, result.catalog.currentPos);
            PromotionReporter.reportOpenBook("ocpc");
            // Finishing after the reader starts keeps this dialog from staying behind the reader.
            finish();
        } else {
            showMessage(R.string.preload_load_fail);
        }
    }
}
