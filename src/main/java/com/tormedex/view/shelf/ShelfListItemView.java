package com.tormedex.view.shelf;

import android.content.Context;

import com.lanvivio.aikan.R;

/**
 * A book in the shelf's list (cover beside name, author and reading state).
 */
public class ShelfListItemView extends ShelfBookItemView {
    public ShelfListItemView(Context context) {
        super(context, R.layout.shelf_item_list);
    }
}
