/*
 * Shows a non-cancelable dialog with a title, a body text and one button. Callers chain
 * setTitleText and setContextText once initView has looked up the views. A click on the button
 * closes the dialog and is passed to the analytics click tracker.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CallPhoneDialog extends AbsDialog implements View.OnClickListener {

    public Button enterButton;
    public TextView titleText;
    public TextView contextText;

    public CallPhoneDialog(Activity activity) {
        super(activity, R.style.dialog_normal_dim_amount_8);
        setContentView(R.layout.dialog_call_phone);
        setProperty(1, 1);
    }

    /**
     * Empty or null input is ignored, so the layout's own title stays. titleText is only assigned
     * in initView, so that must have run first.
     */
    public CallPhoneDialog setTitleText(String titleStr) {
        if (!TextUtils.isEmpty(titleStr)) {
            titleText.setText(titleStr);
        }
        return this;
    }

    public CallPhoneDialog setContextText(String contextStr) {
        if (!TextUtils.isEmpty(contextStr)) {
            contextText.setText(contextStr);
        }
        return this;
    }


    @Override
    public void initData() {
        // Back press cannot close the dialog, so the button is the way out.
        setCancelable(false);
    }

    @Override
    public void initView() {
        enterButton = (Button) findViewById(R.id.btn_enter);
        titleText = (TextView) findViewById(com.dzpay.R.id.tv_title);
        contextText = (TextView) findViewById(R.id.tv_context);

    }

    @Override
    public void setListener() {
        enterButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            int vId = v.getId();
            if (vId == enterButton.getId()) {
            }
            // Dismiss runs for every non-null clicked view, whichever id it has.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        super.show();
    }
}
