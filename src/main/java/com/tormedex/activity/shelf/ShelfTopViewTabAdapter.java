package com.tormedex.activity.shelf;

import android.content.Context;
import android.widget.TextView;

import com.lanvivio.aikan.R;

import app.common.AppSdkFacade;
import app.router.AppRouter;

/**
 * The shelf header's navigation grid. An entry is "title|target": the target is a link or a main
 * tab key, opened through AppRouter; an entry without "|" is its own target.
 */
public class ShelfTopViewTabAdapter extends ShelfTopTextAdapter {

    public ShelfTopViewTabAdapter(Context context) {
        super(context);
    }

    @Override
    public String getText(String item) {
        int bar = item.indexOf('|');
        return bar < 0 ? item : item.substring(0, bar);
    }

    @Override
    public void onItemClick(String item) {
        int bar = item.indexOf('|');
        AppSdkFacade.getInstance().logClick("sj", "dh", getText(item), null, null);
        AppRouter.getInstance().navigate(context, bar < 0 ? item : item.substring(bar + 1), null);
    }

    @Override
    public TextView createView(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(13);
        view.setTextColor(context.getResources().getColor(R.color.shelf_text_main));
        view.setBackgroundResource(R.drawable.shelf_chip_bg);
        return view;
    }
}
