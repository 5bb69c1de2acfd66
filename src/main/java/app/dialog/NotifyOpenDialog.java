/*
 * Prompts the user about notification permission in one of five variants. updateContent picks the
 * title, tip text and top image for a type and logs a popup event, and the button clicks forward
 * to the Callback before closing. Each event goes through reportAction, which tags it with the
 * current tip text and an action code: "1" when content is set, "2" on confirm and "3" on cancel
 * or back press. show also logs an exposure event.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.common.AppSdkFacade;

public class NotifyOpenDialog extends AbsDialog implements View.OnClickListener {

    //去开启
    public static int TYPE_PERMISSION = 1;
    //开启成功
    public static int TYPE_SUCCESS = 2;
    //活动
    public static int TYPE_ACTIVITY = 3;
    //订阅
    public static int TYPE_SUBSCRIBE = 4;
    //账号
    public static int TYPE_ACCOUNT = 5;
    public Button confirmButton;
    public Button cancelButton;
    public TextView tipsText;
    public TextView tipsText2;
    public TextView titleText;
    public ImageView tipsImage;
    public ViewGroup contentLayout;
    public Callback callback;

    public Activity activity;
    /**
     * Text from the last updateContent call, sent as the "text" field of every report; empty until
     * then.
     */
    public String tipsContent;

    public NotifyOpenDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        setContentView(R.layout.dialog_open_notify);
        setProperty(1, 1);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Needs the views from initView. An unknown type leaves the title null, the image null and the
     * tip text empty, and all three are still written to the views.
     */
    public void updateContent(int type) {
        String title = null;
        Drawable drawableLeft = null;
        tipsContent = "";
        if (type == TYPE_PERMISSION) {
            title = activity.getResources().getString(R.string.str_open_notify_title);
            tipsContent = activity.getResources().getString(R.string.str_notify_tips1);
            drawableLeft = activity.getResources().getDrawable(R.drawable.image_notify_dialog_top);
        } else if (type == TYPE_SUCCESS) {
            title = activity.getResources().getString(R.string.str_set_success);
            tipsContent = activity.getResources().getString(R.string.str_notify_tips3);
            drawableLeft = activity.getResources().getDrawable(R.drawable.ic_open_notify_success);
            // Only this branch hides the second tip, renames the button and swaps the background.
            // No other branch restores them, so a reused instance keeps the success look.
            tipsText2.setVisibility(View.GONE);
            confirmButton.setText("去领取");
            contentLayout.setBackgroundResource(R.drawable.dz_radius);
        } else if (type == TYPE_ACTIVITY) {
            title = activity.getResources().getString(R.string.str_open_notify);
            tipsContent = activity.getResources().getString(R.string.str_notify_activity);
            drawableLeft = activity.getResources().getDrawable(R.drawable.image_notify_dialog_top);
        } else if (type == TYPE_SUBSCRIBE) {
            title = activity.getResources().getString(R.string.str_open_notify);
            tipsContent = activity.getResources().getString(R.string.str_notify_subscribe);
            drawableLeft = activity.getResources().getDrawable(R.drawable.image_notify_dialog_top);
        } else if (type == TYPE_ACCOUNT) {
            title = activity.getResources().getString(R.string.str_open_notify);
            tipsContent = activity.getResources().getString(R.string.str_notify_account);
            drawableLeft = activity.getResources().getDrawable(R.drawable.image_notify_dialog_top);
        }

        tipsImage.setImageDrawable(drawableLeft);
        titleText.setText(title);
        tipsText.setText(tipsContent);
        reportAction("1");
    }

    public final void reportAction(String action) {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("text", tipsContent);
        trackMap.put("action", action);
        // A new map is built per call, so each report carries only its own text and action.
        AppSdkFacade.getInstance().logEvent("push_permission_popup", trackMap, "");
    }


    @Override
    public void initData() {
        setCancelable(true);
        // Back press and outside taps can close it. An outside tap runs neither onBackPressed nor
        // onClick, so it sends no action report.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        confirmButton = findViewById(R.id.button_click);
        cancelButton = findViewById(R.id.button_cancel);
        tipsText = findViewById(R.id.textview_show_tips);
        tipsText2 = findViewById(R.id.textview_show_tips2);
        titleText = findViewById(R.id.tips_title);
        tipsImage = findViewById(R.id.img_notify_tips);
        contentLayout = findViewById(R.id.rl_content);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Exposure is logged after super.show, on each call.
        AppSdkFacade.getInstance().logExposure("dialog_expo", "", "", "", "DialogOpenNotify", "", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports the cancel action only after the dialog has handled the back press.
        reportAction("3");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            int vId = v.getId();
            if (vId == R.id.button_click) {//点击开启通知
                // callback is used here without a null check, so setCallback must be called before
                // the user can click.
                callback.clickConfirm();
                reportAction("2");
            } else if (vId == R.id.button_cancel) {//点击取消
                callback.clickCancel();
                reportAction("3");
            }
            // Closes after either button's action, and also for any other non-null view.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface Callback {
        void clickConfirm();

        void clickCancel();
    }
}
