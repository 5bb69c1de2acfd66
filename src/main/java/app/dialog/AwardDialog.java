package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.lanvivio.aikan.R;
import com.tormedex.bean.AwardVo;

import java.util.List;

/**
 * The award box of a chapter's end (opened from the reader's bottom cell): lists the box's awards;
 * its button takes them while they are not taken yet, telling the listener; closing it tells the
 * listener whether they were.
 */
public class AwardDialog extends AbsDialog implements View.OnClickListener {
    private LinearLayout listLayout;
    private TextView receiveView;
    private List<AwardVo> awardList;
    private boolean received;
    private OnAwardListener listener;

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

    /** Shows the box's awards (another box's list can be taken again). */
    public void setAwardList(List<AwardVo> list) {
        if (list != awardList) {
            received = false;
        }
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
    }

    /** What the box's dialog tells its host. */
    public interface OnAwardListener {
        /** The awards were taken: the box's new tip and the amount received. */
        void onAwardReceived(boolean receive, String tipMsg, int award);

        /** The dialog closed, the awards taken or not. */
        void onStatusChanged(boolean getAward);
    }
}
