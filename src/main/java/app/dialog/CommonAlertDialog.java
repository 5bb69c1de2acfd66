/*
 * Shows a message with a single action label whose click the caller wires through
 * setActionListener; the dialog itself handles no clicks beyond analytics tracking.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonAlertDialog extends AbsDialog implements View.OnClickListener {

    public TextView messageView;
    public TextView actionView;

    public CommonAlertDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        setContentView(R.layout.dialog_common_alert);
        setProperty(1, 1);
    }

    public void showMessage(String message, String action) {
        messageView.setText(message);
        actionView.setText(action);
        super.show();
    }

    /**
     * Replaces the action view's listener. Nothing else closes the dialog on that click, so the
     * listener must dismiss it if needed.
     */
    public void setActionListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    @Override
    public void initData() {
        // Neither back nor outside touch cancels here, but onBackPressed below still dismisses on
        // back.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void initView() {
        TextView titleView = findViewById(com.dzpay.R.id.tv_title);
        messageView = findViewById(R.id.tv_msg);
        actionView = findViewById(R.id.tv_action);
    }

    @Override
    public void setListener() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Overrides the non-cancelable setting so that the back key still closes the dialog.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }
}
