/*
 * Shows a full-width tips dialog anchored to the bottom of the screen, with a title, a body text,
 * a confirm button and an optional refuse button. showTips fills the texts, hides the subtitle and
 * shows the dialog. Either button dismisses the dialog first and then calls the matching
 * TipsListener method, if a listener is set. initView finds the views that setListener and
 * showTips rely on.
 */
package app.dialog;

import android.app.Activity;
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

public class TipsDialog2 extends AbsDialog implements View.OnClickListener {
    public Activity activity;
    public Button button_click;
    public Button refuseButton;
    public TipsListener mListener;
    public TextView subTitleView;
    public TextView textview_show_tips;
    public TextView titleView;

    public interface TipsListener {
        void onRefuse();

        void onConfirm();
    }

    @Override // com.iss.app.AbsDialog
    public void setListener() {
        // button_click is used without a null check, so the layout must contain it; the refuse
        // button is optional.
        this.button_click.setOnClickListener(this);
        Button button = this.refuseButton;
        if (button != null) {
            button.setOnClickListener(this);
        }
    }

    /**
     * The back key is ignored, but initData makes the dialog cancelable on an outside touch, which
     * closes it without any listener callback.
     */
    @Override // android.app.Dialog
    public void onBackPressed() {
    }

    /**
     * Width is the full screen width, with gravity 80 (Gravity.BOTTOM).
     */
    public TipsDialog2(Activity activity2) {
        super(activity2, R.style.dialog_normal);
        this.activity = activity2;
        setContentView(R.layout.dialog_tips);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DeviceUtils.getScreenWidth(this.activity);
            window.setAttributes(attributes);
            window.setGravity(80);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        setProperty(1, 1);
    }

    /**
     * str is the body text and str2 the title. Each view is null-checked, and the subtitle is
     * always hidden before showing.
     */
    public void showTips(String str, String str2) {
        TextView textView = this.textview_show_tips;
        if (textView != null) {
            textView.setText(str);
        }
        TextView textView2 = this.titleView;
        if (textView2 != null) {
            textView2.setText(str2);
        }
        TextView textView3 = this.subTitleView;
        if (textView3 != null) {
            textView3.setVisibility(View.GONE);
        }
        show();
    }

    @Override // com.iss.app.AbsDialog
    public void initView() {
        this.button_click = (Button) findViewById(R.id.button_click);
        this.refuseButton = (Button) findViewById(R.id.bt_refuse);
        this.textview_show_tips = (TextView) findViewById(R.id.textview_show_tips);
        this.titleView = (TextView) findViewById(R.id.tips_title);
        this.subTitleView = (TextView) findViewById(R.id.tips_sub_title);
    }

    @Override // com.iss.app.AbsDialog
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A null view skips dispatch; ids other than the two buttons are ignored, but every click
        // is still tracked. On either button, dismiss runs before the callback.
        if (view != null) {
            int id = view.getId();
            if (id != R.id.button_click) {
                if (id == R.id.bt_refuse) {
                    dismiss();
                    TipsListener listener = this.mListener;
                    if (listener != null) {
                        listener.onRefuse();
                    }
                }
            } else {
                dismiss();
                TipsListener listener2 = this.mListener;
                if (listener2 != null) {
                    listener2.onConfirm();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
