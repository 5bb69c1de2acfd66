/*
 * Inflates the header layout and fills it from PrefsManager. refreshData writes the user part, the
 * formatted balance line and either the VIP or the normal state. refreshUserInfo sets the name and
 * id, or the login prompt, and then the avatar. Clicks on the user area and on the message entry
 * both reach onClick: the message entry opens the message centre, and the user area goes to the
 * presenter's account or login action depending on the login state at tap time.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;

import app.common.ImageLoader2;
import app.common.PrefsManager;
import app.presenter.MainPersonalPresenter;
import app.router.AppRouter;

/**
 * The personal centre's header: avatar, name and id (or the login prompt), the balance, the VIP
 * badge and the message entry with its dot. A tap on the user opens the account, or the login
 * when nobody is logged in. The other headers are the channel styles' variants of it.
 */
public class PersonTopView extends LinearLayout implements View.OnClickListener {
    /**
     * Set after construction; until then taps on the user area are ignored.
     */
    protected MainPersonalPresenter presenter;
    public final ImageView avatarView;
    public final TextView nameView;
    public final TextView infoView;
    public final TextView balanceView;
    public final TextView vipView;
    public final TextView messageView;
    public final View messageDotView;

    public PersonTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.person_top_bg);
        LayoutInflater.from(context).inflate(R.layout.view_person_top, this);
        avatarView = findViewById(R.id.iv_person_avatar);
        nameView = findViewById(R.id.tv_person_name);
        infoView = findViewById(R.id.tv_person_info);
        balanceView = findViewById(R.id.tv_person_balance);
        vipView = findViewById(R.id.tv_person_vip);
        messageView = findViewById(R.id.tv_person_message);
        messageDotView = findViewById(R.id.view_person_message_dot);
        // This view is the single click listener for both entries, and onClick tells them apart by
        // the clicked view.
        findViewById(R.id.ll_person_user).setOnClickListener(this);
        messageView.setOnClickListener(this);
        // Runs inside the constructor, so a subclass override of refreshData or its callees runs
        // before that subclass's own constructor body.
        refreshData();
    }

    public void setPresenter(MainPersonalPresenter presenter) {
        this.presenter = presenter;
    }

    /** The user, the balance and the VIP state as stored. */
    public void refreshData() {
        refreshUserInfo();
        PrefsManager prefs = PrefsManager.getInstance(getContext());
        // The format string takes four arguments in this order: remaining amount, its unit,
        // voucher value, its unit.
        balanceView.setText(getContext().getString(R.string.person_balance, prefs.getRemainPrice(),
                prefs.getRemainPriceUnit(), prefs.getVoucherValue(), prefs.getVoucherUnit()));
        // Both VIP levels get the same badge and background.
        if (prefs.isVip() || prefs.isSuperVip()) {
            showVipState();
        } else {
            showNormalState();
        }
    }

    /** Name and id of the logged-in user, else the login prompt. */
    public void refreshUserInfo() {
        PrefsManager prefs = PrefsManager.getInstance(getContext());
        if (prefs.isBindAccountLoggedIn()) {
            String name = prefs.getUserNicknameWithId();
            // An empty nickname falls back to the default name string.
            nameView.setText(TextUtils.isEmpty(name) ? getContext().getString(R.string.person_default_name) : name);
            infoView.setText(getContext().getString(R.string.person_user_id, prefs.getUserId()));
        } else {
            nameView.setText(R.string.person_login_now);
            infoView.setText(R.string.person_login_tip);
        }
        refreshPhoto();
    }

    public void refreshPhoto() {
        String url = PrefsManager.getInstance(getContext()).getUserPictureWithId();
        // The stored picture shows only while logged in and when a URL is present; otherwise the
        // default icon is used, so a URL left over after logout is not shown.
        if (TextUtils.isEmpty(url) || !PrefsManager.getInstance(getContext()).isBindAccountLoggedIn()) {
            avatarView.setImageResource(R.drawable.aa_default_icon);
        } else {
            ImageLoader2.getInstance().loadImage(getContext(), avatarView, url);
        }
    }

    public void showVipState() {
        vipView.setVisibility(VISIBLE);
        // Each state sets both the badge visibility and the background, so calling either state
        // fully replaces the other.
        setBackgroundResource(R.color.person_top_vip_bg);
    }

    public void showNormalState() {
        vipView.setVisibility(GONE);
        setBackgroundResource(R.color.person_top_bg);
    }

    public void showMessageDot() {
        messageDotView.setVisibility(VISIBLE);
    }

    public void hideMessageDot() {
        messageDotView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // The message entry works without a presenter; only the user area needs one.
        if (v == messageView) {
            AppRouter.getInstance().openMessageCenter(getContext());
        } else if (presenter != null) {
            // Login state is read at tap time rather than taken from the last refresh.
            if (PrefsManager.getInstance(getContext()).isBindAccountLoggedIn()) {
                presenter.openMyAccount();
            } else {
                presenter.login();
            }
        }
    }
}
