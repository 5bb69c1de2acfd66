/*
 * Fills the shelf header's text row with search words shown unchanged. A tap logs the click
 * together with the word, and opens SearchActivity for that word when the adapter's context is an
 * Activity.
 */
package com.tormedex.activity.shelf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.search.SearchActivity;

import app.common.AppSdkFacade;

/**
 * The shelf header's hot search words; a word opens the search for it.
 */
public class ShelfTopViewHotAdapter extends ShelfTopTextAdapter {

    public ShelfTopViewHotAdapter(Context context) {
        super(context);
    }

    @Override
    public String getText(String item) {
        return item;
    }

    @Override
    public void onItemClick(String item) {
        AppSdkFacade.getInstance().logClick("sj", "rs", item, null, null);
        // toSearch needs an Activity, so with any other Context the click is only logged and no
        // search opens.
        if (context instanceof Activity) {
            SearchActivity.toSearch((Activity) context, item, "1");
        }
    }

    @Override
    public TextView createView(Context context) {
        // setTextSize with a bare number is in sp, so hot words draw at 12sp.
        TextView view = new TextView(context);
        view.setTextSize(12);
        view.setTextColor(context.getResources().getColor(R.color.shelf_text_sub));
        view.setBackgroundResource(R.drawable.shelf_chip_bg);
        return view;
    }
}
