package com.tormedex.activity;

import android.view.View;

import com.lanvivio.aikan.R;
import com.tormedex.activity.reader.ReaderCatelogActivity;

/**
 * The catalog of an audio book: its chapters only (audio books have no marks or notes). Started
 * with ReaderCatelogActivity's extras; the chosen chapter comes back as its result.
 */
public class SingCatalogActivity extends ReaderCatelogActivity {

    @Override
    public void initData() {
        super.initData();
        findViewById(R.id.catelog_tab_marks).setVisibility(View.GONE);
        findViewById(R.id.catelog_tab_notes).setVisibility(View.GONE);
    }
}
