package com.tormedex.recharge.order;

/** The batch order screen of a listening ("sing") book; it works as LotOrderPageActivity. */
public class SingLotOrderPageActivity extends LotOrderPageActivity {
}
