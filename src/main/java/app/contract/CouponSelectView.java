/*
 * A single callback that hands the chosen CouponWrapper.CouponItem to the implementer.
 */
package app.contract;

import adapter.CouponWrapper;

public interface CouponSelectView {
    void selectCouponBean(CouponWrapper.CouponItem couponBean);
}
