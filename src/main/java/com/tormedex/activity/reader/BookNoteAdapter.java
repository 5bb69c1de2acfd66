/*
 * Keeps an in-memory list of notes behind a ListView and shows the separate message view exactly
 * while that list is empty. addItem, deleteItem and clear each change the list and then call
 * refresh, which updates the message view and tells the list to redraw. getView reuses a recycled
 * ReaderNoteItemView when it gets one.
 */
package com.tormedex.activity.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormedex.database.bean.BookNote;
import com.tormedex.view.reader.ReaderNoteItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes of the catalog screen's notes tab, one ReaderNoteItemView a row; the message view
 * shows while there are none.
 */
public class BookNoteAdapter extends BaseAdapter {
    private final Context context;
    private final TextView messageView;
    private final List<BookNote> notes = new ArrayList<>();

    public BookNoteAdapter(Context context, TextView messageView) {
        this.context = context;
        this.messageView = messageView;
    }

    /** Adds the notes; newFirst puts them before those already listed. */
    public void addItem(List<BookNote> items, boolean newFirst) {
        if (items != null) {
            // Inserting at index 0 keeps the batch's own order but puts it ahead of the existing
            // notes. A null batch adds nothing but still runs refresh.
            notes.addAll(newFirst ? 0 : notes.size(), items);
        }
        refresh();
    }

    public void deleteItem(BookNote note) {
        // List.remove matches by equals and does nothing if no note matches; refresh runs either
        // way.
        notes.remove(note);
        refresh();
    }

    public void clear() {
        notes.clear();
        refresh();
    }

    private void refresh() {
        messageView.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public BookNote getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when notes are inserted at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is ignored and a new row is built.
        ReaderNoteItemView row = convertView instanceof ReaderNoteItemView ? (ReaderNoteItemView) convertView
                : new ReaderNoteItemView(context);
        row.bindNote(notes.get(position));
        return row;
    }
}
