package com.tormedex.view.shelf;

import android.content.Context;

import com.lanvivio.aikan.R;

/**
 * A book in the shelf's style 3 (three-column grid with the reading state under the name).
 */
public class ShelfStyle3Views extends ShelfBookItemView {
    public ShelfStyle3Views(Context context) {
        super(context, R.layout.shelf_item_style3);
    }
}
