package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvivio.aikan.R;

/** Style 5's account and VIP rows: the account rows' parts on a card of their own colour. */
public class PersonCommon6View extends PersonCommon3View {
    public PersonCommon6View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.person_card_bg);
    }
}
