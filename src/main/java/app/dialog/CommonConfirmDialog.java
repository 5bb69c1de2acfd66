/*
 * Shows a title and tip text with confirm and cancel buttons, tagged by an integer id that is
 * logged on exposure and with each button click. Tapping a button calls the matching ClickCallback
 * method first, then dismisses, then logs the click under "zdytcqr" for confirm or "zdytcqx" for
 * cancel.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AppSdkFacade;

/**
 * 提示AlertDialog
 */
public class CommonConfirmDialog extends AbsDialog implements View.OnClickListener {

    /**
     * Set by showWithTips and sent as a decimal string in every exposure and click log, so 42 is
     * logged as "42".
     */
    public int dataId;

    public interface ClickCallback {
        void clickConfirm(Object object);

        void clickCancel();
    }

    public Button button;
    public Button btnCancel;
    public TextView tv_tips;
    public TextView tv_title;

    /**
     * Set this before a button is tapped, since onClick calls it directly.
     */
    public ClickCallback callback;

    public CommonConfirmDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        setContentView(R.layout.dialog_conform_common);
        setProperty(1, 1);
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Exposure is logged once per call, after show() returns.
     */
    public void showWithTips(String tips, String title, int data) {
        this.dataId = data;
        tv_tips.setText(tips);
        tv_title.setText(title);

        show();

        AppSdkFacade.getInstance().logExposure("dialog_expo", "", String.valueOf(dataId), "", "DialogWithCustom", "", null);

    }


    /**
     * The order is cancel then confirm: first labels btnCancel and second labels the confirm
     * button.
     */
    public void setButtonTexts(String first, String second) {
        button.setText(second);
        btnCancel.setText(first);
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        button = (Button) this.findViewById(R.id.button_click);
        btnCancel = (Button) this.findViewById(R.id.button_cancel);
        tv_tips = (TextView) this.findViewById(R.id.textview_show_tips);
        tv_title = (TextView) findViewById(R.id.tips_title);
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_button);

    }


    @Override
    public void setListener() {
        button.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_click:
                // The confirm payload is always an empty string here.
                callback.clickConfirm("");
                dismiss();
                AppSdkFacade.getInstance().logClick("zdytc", "zdytcqr", String.valueOf(dataId), null, null);
                break;
            case R.id.button_cancel:
                callback.clickCancel();
                dismiss();
                AppSdkFacade.getInstance().logClick("zdytc", "zdytcqx", String.valueOf(dataId), null, null);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
