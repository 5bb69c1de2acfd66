/*
 * Renders one BonusItem and runs its single action button. bind stores the item, listener and
 * callback and draws the row; refresh redraws from the item's fields on each tick, so changes the
 * page makes to the shared item appear there. A click runs act, which picks open or apply from
 * enroll_status, calls the API off the main thread and hands the answer back on the main thread to
 * the listener, or a message to the callback on failure.
 */
package com.tormedex.functions.bonus.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.PublicBean;
import com.tormedex.functions.bonus.bean.ApplyPeldeRexBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.PeldeRexBean;

import app.api.BookApiService;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One red-envelope activity: its title, amount and state with the countdown, and its button:
 * apply (421) while it runs and the user has not applied, open (422) once the countdown after
 * applying has ended.
 */
public class BonusItemView extends LinearLayout {

    /** Hears the server's answer to applying and opening. */
    public interface BonusActionListener {
        void onApplyPeldeRex(ApplyPeldeRexBean bonus, PeldeRexBean.BonusItem item);

        void onGetBonus(GetBonusBean getBonusBean, PeldeRexBean.BonusItem item);
    }

    /** The page around the cells: its loading state and its messages. */
    public interface Callback {
        void setProgressVisible(boolean visible);

        void showMessage(String message);
    }

    /**
     * The same object as in the page's bean, not a copy, so updates the page writes into it are
     * seen by refresh.
     */
    public PeldeRexBean.BonusItem item;
    public final TextView titleView;
    public final TextView amountView;
    public final TextView stateView;
    public final TextView actionView;
    private BonusActionListener listener;
    private Callback callback;

    public BonusItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflates the row into this view itself, so the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_bonus_item, this);
        titleView = findViewById(R.id.tv_bonus_title);
        amountView = findViewById(R.id.tv_bonus_amount);
        stateView = findViewById(R.id.tv_bonus_state);
        actionView = findViewById(R.id.tv_bonus_action);
        actionView.setOnClickListener(v -> act());
    }

    public void bind(PeldeRexBean.BonusItem item, BonusActionListener listener, Callback callback) {
        this.item = item;
        this.listener = listener;
        this.callback = callback;
        titleView.setText(item.title);
        amountView.setText(getContext().getString(R.string.bonus_amount, item.amount));
        refresh();
    }

    /** Shows the state the item is in now (called again on every countdown tick). */
    public void refresh() {
        Context c = getContext();
        // The order decides the case: enrollment is checked before activity status, so a drawn
        // item of an ended activity (enroll_status 1, act_status 3) still offers open, and a
        // not-started item whose start_remain_time is 0 falls through to the enabled apply button.
        if (item.enroll_status == 1) {
            stateView.setText(R.string.bonus_drawn);
            actionView.setText(R.string.bonus_open);
            actionView.setEnabled(true);
        } else if (item.enroll_status == 2) {
            stateView.setText(c.getString(R.string.bonus_applied_wait, time(item.count_down_time)));
            actionView.setText(R.string.bonus_applied);
            actionView.setEnabled(false);
        } else if (item.act_status == 3) {
            stateView.setText(R.string.bonus_ended);
            actionView.setText(R.string.bonus_missed);
            actionView.setEnabled(false);
        } else if (item.act_status == 1 && item.start_remain_time > 0) {
            stateView.setText(c.getString(R.string.bonus_starts_in, time(item.start_remain_time)));
            actionView.setText(R.string.bonus_apply);
            actionView.setEnabled(false);
        } else {
            stateView.setText(item.desc);
            actionView.setText(R.string.bonus_apply);
            actionView.setEnabled(true);
        }
    }

    /**
     * Hours are not wrapped at 24: 3725 gives 01:02:05, 90000 gives 25:00:00.
     */
    static String time(long seconds) {
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private void act() {
        // Item and choice are captured at click time, so the answer goes to the item that was
        // clicked even if the cell is bound again while the request runs.
        final PeldeRexBean.BonusItem current = item;
        final boolean open = current.enroll_status == 1;
        callback.setProgressVisible(true);
        // The call runs on Schedulers.io() and its result is delivered on the main thread, where
        // the views and listeners are touched.
        Single.<PublicBean>fromCallable(() -> open ? BookApiService.getDefaultInstance().getBonus(current.act_id, "0")
                : BookApiService.getDefaultInstance().applyPeldeRex(current.act_id, "1"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    callback.setProgressVisible(false);
                    // A failed answer shows the server's message, while a thrown error shows the
                    // generic network text; both paths hide the progress first.
                    if (!answer.isSuccess()) {
                        callback.showMessage(answer.getMsg());
                    } else if (open) {
                        listener.onGetBonus((GetBonusBean) answer, current);
                    } else {
                        listener.onApplyPeldeRex((ApplyPeldeRexBean) answer, current);
                    }
                }, error -> {
                    callback.setProgressVisible(false);
                    callback.showMessage(getContext().getString(R.string.net_work_notcool));
                });
    }
}
