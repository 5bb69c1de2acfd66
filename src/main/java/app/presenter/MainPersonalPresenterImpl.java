package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.recharge.CouponListInfo;
import com.tormedex.functions.coupon.bean.CouponItem;
import com.tormedex.functions.coupon.bean.CouponsBean;

import java.util.ArrayList;

import app.api.BookApiService;
import app.common.AccountManager;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.contract.MainPersonalView;
import app.contract.SignView;
import executor.ThreadPool;

/**
 * The personal tab's presenter: keeps the account (call 242), the page's offer cell (call 371) and
 * the coupon counts (390, 391) up to date, and hands the entries' actions to the main screen's
 * menu (PersonCenterMenu).
 */
public class MainPersonalPresenterImpl implements MainPersonalPresenter {
    /** The offer-cell position of the personal centre in call 371 (2 is the reader's chapter end). */
    static final int CELL_TYPE_PERSONAL = 1;

    private final MainPersonalView view;
    private PersonCenterMenu menu;
    /** The user's usable coupons (390) and the coupon centre's share coupons (391), as last fetched. */
    private CouponListInfo coupons;
    private CouponsBean shareCoupons;

    public MainPersonalPresenterImpl(MainPersonalView view) {
        this.view = view;
    }

    /** The main screen's menu, which opens the pages; the host is the main screen (a SignView). */
    private PersonCenterMenu menu() {
        if (menu == null) {
            menu = new PersonCenterMenu((SignView) view.getActivity());
        }
        return menu;
    }

    /**
     * Draws the stored account at once, then asks the server for the account and the offer cell
     * and draws again with what it answers, with the counts of the user's coupons and of the share
     * coupons not taken yet. No answer carries a message state, so the message dot stays off.
     */
    @Override
    public void getData() {
        refresh(PrefsManager.getInstance(view.getContext()).isBindAccountLoggedIn());
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            return;
        }
        final Context context = view.getContext().getApplicationContext();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                CellRechargeBean cell = null;
                try {
                    AccountManager.getInstance().saveUser(context, BookApiService.getInstance(context).getUserInfo());
                    CellRechargeInfo info = BookApiService.getInstance(context)
                            .getCellRechargeByChapter(CELL_TYPE_PERSONAL, "", "", "", 0);
                    cell = info.isSuccess() ? info.cellRecharge : null;
                    coupons = BookApiService.getInstance(context).getCouponList(1, "0");
                    shareCoupons = BookApiService.getInstance(context).getCoupons();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final CellRechargeBean shown = cell;
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getActivity() != null) {
                            refresh(PrefsManager.getInstance(context).isBindAccountLoggedIn());
                            view.setCellData(shown);
                        }
                    }
                });
            }
        });
    }

    private void refresh(boolean loggedIn) {
        int couponCount = coupons != null && coupons.isSuccess() && coupons.hasData() ? coupons.couponBeanList.size() : 0;
        boolean shareVisible = shareCoupons != null && shareCoupons.robCouponList != null && !shareCoupons.robCouponList.isEmpty();
        int untaken = 0;
        for (CouponItem item : shareVisible ? shareCoupons.robCouponList : new ArrayList<CouponItem>()) {
            untaken += item.status == 0 ? 1 : 0;
        }
        view.refreshAll(0, couponCount > 0 ? 1 : 0, couponCount, shareVisible, untaken);
        view.setUserRightsVisible(loggedIn);
    }

    @Override
    public void login() {
        menu().loginNow();
    }

    @Override
    public void openMyAccount() {
        menu().openPersonAccount();
    }

    @Override
    public void openAccountSecurity() {
        menu().openSafeCenter();
    }

    @Override
    public void openSystemSettings() {
        menu().openSystemSettings();
    }

    @Override
    public void openCloudShelf() {
        menu().openCloudShelf();
    }

    @Override
    public void openVip() {
        menu().openTorraFen();
    }

    /** The VIP page the server configured, else the rights centre. */
    @Override
    public void openMyVip() {
        String url = PrefsManager.getInstance(view.getContext()).getMyVipUrl();
        if (TextUtils.isEmpty(url)) {
            menu().openTorraFen();
        } else {
            CenterDetailActivity.show(view.getContext(), url, "", "wd");
        }
    }

    @Override
    public void recharge() {
        menu().openRecharge();
    }

    @Override
    public void contactService() {
        menu().callService();
    }

    /** The online service's page, when the server configured one. */
    @Override
    public void openOnlineService() {
        String url = PrefsManager.getInstance(view.getContext()).getRawString(PrefsManager.customerServiceUrlKey);
        if (!TextUtils.isEmpty(url)) {
            CenterDetailActivity.show(view.getContext(), url, "", "wd");
        }
    }

    /** The page starts nothing for a result of its own. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The page asks for no permission of its own. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
