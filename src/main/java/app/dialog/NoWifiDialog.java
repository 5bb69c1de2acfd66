/*
 * Asks before a download on a non-Wi-Fi connection. The constructor sizes and centers the window,
 * and initView finds the views, sets the body size and wires both buttons to this listener.
 * initData then fills in fixed texts. Tapping either button dismisses the dialog and then reports
 * the choice through the optional Callback as onCancel or onContinue.
 */
package app.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DeviceUtils;

public class NoWifiDialog extends AbsDialog implements View.OnClickListener {

    public Button leftButton;
    public Button rightButton;
    public TextView contentText;
    public TextView titleText;
    public Callback callback;

    public NoWifiDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        setContentView(R.layout.dialog_no_wifi);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 90% of the screen width, truncated to int; a 1080 px screen gives 972 px.
            params.width = (int) (DeviceUtils.getScreenWidth(getContext()) * 0.9d);
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER );
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        // Not cancelable, so a back press or an outside tap cannot close it without a button
        // choice.
        setCancelable(false);
    }

    /**
     * Overwrites all four views with fixed strings, so initView must have assigned them first.
     */
    public final void updateTexts() {
        String title = "非Wi-Fi环境";
        String contentText = "检测到您处于非Wi-Fi环境，下载将会消耗流量，是否继续";
        String leftText = "取消";
        String rightText = "继续下载";

        titleText.setText(title);
        this.contentText.setText(contentText);
        leftButton.setText(leftText);
        rightButton.setText(rightText);

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void initData() {
        updateTexts();
    }

    @Override
    public void initView() {
        titleText = findViewById(com.dzpay.R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        // Body text size is forced to 13 dp here, overriding whatever the layout sets.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        //do nothing
    }

    @Override
    public void show() {
        // Skips a second show call while the dialog is already visible.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views are matched by reference. The dialog is dismissed before the callback runs, and a
        // null callback just closes it.
        if (v == leftButton) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        } else if (v == rightButton) {
            dismiss();
            if (callback != null) {
                callback.onContinue();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface Callback {
        void onContinue();

        void onCancel();
    }
}
