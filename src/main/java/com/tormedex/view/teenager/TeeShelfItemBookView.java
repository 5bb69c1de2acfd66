package com.tormedex.view.teenager;

import android.content.Context;

import com.lanvivio.aikan.R;
import com.tormedex.view.shelf.ShelfBookItemView;

/** A book on the teenager-mode shelf (cover over name). */
public class TeeShelfItemBookView extends ShelfBookItemView {
    public TeeShelfItemBookView(Context context) {
        super(context, R.layout.shelf_item_grid);
    }
}
