package com.tormedex.view.shelf;

import android.content.Context;

import com.lanvivio.aikan.R;

/**
 * A book in the shelf's style 6 (large-cover rows).
 */
public class ShelfStyle6Views extends ShelfBookItemView {
    public ShelfStyle6Views(Context context) {
        super(context, R.layout.shelf_item_style6);
    }
}
