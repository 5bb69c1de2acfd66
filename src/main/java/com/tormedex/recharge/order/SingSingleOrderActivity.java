package com.tormedex.recharge.order;

/** The single chapter order screen of a listening ("sing") book; it works as SingleOrderActivity. */
public class SingSingleOrderActivity extends SingleOrderActivity {
}
