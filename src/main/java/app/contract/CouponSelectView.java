package app.contract;

import app.coupon.CouponWrapper;

/**
 * Does not extend MessageView; the argument is the nested CouponWrapper.Coupon type.
 */
public interface CouponSelectView {
    void selectCouponBean(CouponWrapper.Coupon couponBean);
}
