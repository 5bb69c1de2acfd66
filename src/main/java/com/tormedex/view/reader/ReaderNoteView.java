/*
 * A frame holding the list of book notes plus a message text view. Every list operation is
 * delegated to one BookNoteAdapter, created in initView and given the message view along with the
 * context. Callers change the list only through clearNotes, removeNote and addNotes.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvivio.aikan.R;
import com.tormedex.activity.reader.BookNoteAdapter;
import com.tormedex.database.bean.BookNote;

import java.util.List;

public class ReaderNoteView extends FrameLayout{

    public ListView noteListView;
    public TextView messageView;
    public BookNoteAdapter noteAdapter;

    public ReaderNoteView(Context context) {
        this(context,null);
    }

    public ReaderNoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_note, this, true);
        noteListView = (ListView) findViewById(R.id.listView_note);
        messageView=(TextView)findViewById(R.id.textView_noteMessage);
        // The adapter receives the message view as well, so it holds both the list data and that
        // text view.
        noteAdapter = new BookNoteAdapter(getContext(),messageView);
        noteListView.setAdapter(noteAdapter);
    }

    public void clearNotes(){
        noteAdapter.clear();
    }

    public void removeNote(BookNote note){
        noteAdapter.deleteItem(note);
    }

    /**
     * Passes the list and the newNote flag through to the adapter unchanged.
     */
    public void addNotes(List<BookNote> notes,boolean newNote){
        noteAdapter.addItem(notes, newNote);
    }

}
