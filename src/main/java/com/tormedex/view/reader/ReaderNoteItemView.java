/*
 * A list row that shows one book note: its chapter name, the quoted text and an optional note.
 * bindNote stores the note in a field, and the click and long-click listeners forward whatever
 * note is currently bound to the hosting ReaderCatelogActivity. Because the listeners read the
 * field at click time, the same row stays correct when it is reused for a different note. The
 * context must be that activity, because of the casts.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvivio.aikan.R;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.database.bean.BookNote;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.remote.model.DisplayUtils;

public class ReaderNoteItemView extends LinearLayout {

    public TextView chapterNameView;
    public TextView showTextView;
    public TextView noteTextView;
    public LinearLayout noteLayout;
    /**
     * Null until bindNote runs; a click before binding forwards null.
     */
    public BookNote note;

    public ReaderNoteItemView(Context context) {
        this(context,null);
    }

    public ReaderNoteItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListeners();
    }

    public final void initView(Context context) {

        setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dpToPx(context, 15);
        // Applies 15dp of padding on all four sides, converted to pixels for the current density.
        setPadding(padding,padding,padding,padding);

        LayoutInflater.from(context).inflate(R.layout.a_item_note, this, true);
        chapterNameView = (TextView) findViewById(R.id.textView_chapterName);
        showTextView = (TextView) findViewById(R.id.textView_showText);
        noteTextView = (TextView) findViewById(R.id.textView_noteText);
        noteLayout = (LinearLayout) findViewById(R.id.layout_note);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The params are AbsListView
        // ones because the row lives in a list.
        setLayoutParams(new AbsListView.LayoutParams(-1, -2));

    }

    public final void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((ReaderCatelogActivity) getContext()).onBookNoteItemClick(note);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ReaderCatelogActivity) getContext()).onBookNoteItemLongClick(note);
                // Returning true consumes the long press, so the normal click does not fire
                // afterwards.
                return true;
            }
        });
    }

    public void bindNote(BookNote note) {
        this.note = note;
        chapterNameView.setText(note.chapterName);
        showTextView.setText(note.showText);
        // Null or empty note text hides the whole note section instead of showing an empty block.
        if (TextUtils.isEmpty(note.noteText)){
            noteLayout.setVisibility(GONE);
        }else{
            noteLayout.setVisibility(VISIBLE);
            noteTextView.setText(note.noteText);
        }
    }

}
