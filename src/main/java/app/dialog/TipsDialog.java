/*
 * Shows a shared message dialog with one confirm button. The confirm button, a tap on the root
 * layout, back, and an outside touch all close it. showTips requires initView to have assigned the
 * text view; it sets the text, picks the alignment, and then shows the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 展示弹窗(公共)
 */
public class TipsDialog extends AbsDialog implements View.OnClickListener {

    public Button confirmButton;

    public TextView tipsView;

    public RelativeLayout rootLayout;

    public TipsDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        setContentView(R.layout.dialog_common_show_tips);
        setProperty(1, 1);

    }

    public void showTips(String tips){
        tipsView.setText(tips);
        updateGravity();
        show();
    }

    /**
     * Empty or null text keeps the current gravity. Text of more than one line is aligned left and
     * vertically centered, and a single line is fully centered. The line count comes from the
     * view's last layout, so text set before layout may report 0 lines and be centered.
     */
    public final void updateGravity() {
        if (tipsView.getText() == null || TextUtils.isEmpty(tipsView.getText().toString())) {
            return;
        }
        if (tipsView.getLineCount() > 1) {
            tipsView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            tipsView.setGravity(Gravity.CENTER);
        }

    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        confirmButton = findViewById(R.id.button_click);
        tipsView = findViewById(R.id.textview_show_tips);
        rootLayout = findViewById(R.id.layout_root);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A null view or an id that matches neither the button nor the root only reaches the click
        // tracking below.
        if (v != null) {
            int id = v.getId();
            if (id == R.id.button_click || id == R.id.layout_root) {
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

}
