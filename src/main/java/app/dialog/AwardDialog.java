package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.lanvivio.aikan.R;
import com.tormedex.bean.AwardVo;
import com.tormedex.bean.CellActivityBean;
import com.tormedex.bean.CommonResultInfo;

import java.util.List;

import app.api.BookApiService;
import app.popup.ToastUtils;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The award box of a chapter's end (opened from the reader's bottom cell): lists the box's awards;
 * its button claims them from the server (call 372, with the reader cell's activity) while they
 * are not taken yet, shows the answer and tells the listener when they were credited; closing it
 * tells the listener whether they were.
 */
public class AwardDialog extends AbsDialog implements View.OnClickListener {
    private LinearLayout listLayout;
    private TextView receiveView;
    private List<AwardVo> awardList;
    /** Whether the box's awards were taken (the reader cell's state, set before setAwardList). */
    public boolean received;
    private OnAwardListener listener;
    /** The reader cell's activity, whose offer the claim names. */
    public CellActivityBean activityBean;

    public AwardDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        setContentView(R.layout.dialog_award);
    }

    @Override
    public void initView() {
        listLayout = findViewById(R.id.award_list);
        receiveView = findViewById(R.id.award_receive);
    }

    @Override
    public void initData() {
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setListener() {
        receiveView.setOnClickListener(this);
        findViewById(R.id.award_close).setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onStatusChanged(received);
                }
            }
        });
    }

    /** Shows the box's awards, offered to take unless received. */
    public void setAwardList(List<AwardVo> list) {
        awardList = list;
        listLayout.removeAllViews();
        for (AwardVo award : list) {
            TextView item = new TextView(getContext());
            item.setText(award.name + " ×" + award.num);
            item.setTextSize(15);
            item.setPadding(0, 6, 0, 6);
            listLayout.addView(item);
        }
        updateReceive();
        show();
    }

    public void setOnAwardListener(OnAwardListener listener) {
        this.listener = listener;
    }

    private void updateReceive() {
        receiveView.setEnabled(!received);
        receiveView.setText(received ? R.string.award_received : R.string.award_receive);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.award_receive && !received) {
            claim();
            return;
        }
        dismiss();
    }

    private void claim() {
        final String actId = activityBean == null ? "" : activityBean.actId;
        final String productIds = activityBean == null ? "" : activityBean.productIds;
        Single.fromCallable(() -> BookApiService.getInstance(getContext()).getCommonResult(actId, productIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((CommonResultInfo result) -> {
                    ToastUtils.showShort(result.isSuccess() && result.msg.isEmpty() ? getContext().getString(R.string.award_received) : result.msg);
                    if (result.isSuccess()) {
                        received = true;
                        int total = 0;
                        for (AwardVo award : awardList) {
                            total += award.num;
                        }
                        updateReceive();
                        if (listener != null) {
                            listener.onAwardReceived(true, getContext().getString(R.string.award_received), total);
                        }
                    }
                    dismiss();
                }, e -> ToastUtils.showShort("出错了，请检查网络是否正常"));
    }

    /** What the box's dialog tells its host. */
    public interface OnAwardListener {
        /** The awards were taken: the box's new tip and the amount received. */
        void onAwardReceived(boolean receive, String tipMsg, int award);

        /** The dialog closed, the awards taken or not. */
        void onStatusChanged(boolean getAward);
    }
}
