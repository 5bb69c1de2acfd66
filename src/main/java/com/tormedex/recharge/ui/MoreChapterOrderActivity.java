package com.tormedex.recharge.ui;

import com.tormedex.recharge.order.LotOrderPageActivity;

/** The batch order screen of the reader's "buy more chapters" entry; it works as LotOrderPageActivity. */
public class MoreChapterOrderActivity extends LotOrderPageActivity {
}
