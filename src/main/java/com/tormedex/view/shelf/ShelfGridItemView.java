package com.tormedex.view.shelf;

import android.content.Context;

import com.lanvivio.aikan.R;

/**
 * A book in the shelf's grid (cover over name).
 */
public class ShelfGridItemView extends ShelfBookItemView {
    public ShelfGridItemView(Context context) {
        super(context, R.layout.shelf_item_grid);
    }
}
