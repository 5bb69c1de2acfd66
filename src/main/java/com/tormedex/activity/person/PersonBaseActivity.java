package com.tormedex.activity.person;

import android.view.View;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.view.LanviVioCommonTitle;

/** Base of the personal centre's pages: a title bar whose back button closes the page. */
public class PersonBaseActivity extends AbsSkinActivity {
    public LanviVioCommonTitle titleView;

    /** Finds the page's title bar and makes its back button close the page. */
    public void bindTitle(int titleId) {
        titleView = findViewById(titleId);
        titleView.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
