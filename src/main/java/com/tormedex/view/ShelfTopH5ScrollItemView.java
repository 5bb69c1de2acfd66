package com.tormedex.view;

import android.content.Context;

import com.lanvivio.aikan.R;

/**
 * A page of the shelf's banner pager for an H5 banner: a lower picture-only page.
 */
public class ShelfTopH5ScrollItemView extends ShelfTopScrollItemView {

    public ShelfTopH5ScrollItemView(Context context) {
        super(context, R.layout.shelf_top_h5_scroll_item);
    }
}
