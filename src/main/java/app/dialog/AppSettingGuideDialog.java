/*
 * Shows a dim-backed guide dialog that asks the user to open this app's system details settings
 * page or to refuse. initView looks up the buttons and text views, and setListener then points
 * both buttons at onClick. onClick either launches the settings page and closes, or closes and
 * then notifies the optional Callback. updateStepText swaps the title and tip text, so initView
 * must have assigned the text views before it is called.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AppSettingGuideDialog extends AbsDialog implements View.OnClickListener {
    public final Activity activity;
    public View btnToSet;
    public View btnRefuse;
    public TextView tvTitle;
    public TextView tvTips;
    public Callback callback;

    public AppSettingGuideDialog(Activity activity) {
        super(activity, R.style.dialog_normal_dim_amount_7);
        setContentView(R.layout.dialog_app_setting_guide);
        this.activity = activity;
    }

    /**
     * Type 100 selects the step-variant title and tips; every other value, including 0 or a
     * negative number, falls back to the file-variant strings.
     */
    public void updateStepText(int type) {
        if (type == 100) {
            tvTitle.setText(R.string.app_set_guide_title_step);
            tvTips.setText(R.string.app_set_guide_step3_step);
        } else {
            tvTitle.setText(R.string.app_set_guide_title_file);
            tvTips.setText(R.string.app_set_guide_step3_file);
        }
    }

    /**
     * Builds a "package:" URI from the activity's own package name so the details screen opens for
     * this app. If no activity can handle the intent, the exception is caught and printed instead
     * of propagating.
     */
    public final void openAppSettings() {
        try {
            // 打开应用详情设置
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        btnToSet = findViewById(R.id.btn_to_set);
        btnRefuse = findViewById(R.id.btn_refuse);
        tvTitle = findViewById(com.dzpay.R.id.tv_title);
        tvTips = findViewById(R.id.tv_tips3);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_to_set) {
            openAppSettings();
            dismiss();
        } else if (v.getId() == R.id.btn_refuse) {
            dismiss();
            if (callback != null) {
                callback.onRefuse();
            }
        }
        // Every click, matched or not, is reported to the analytics helper after it has been
        // handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        btnToSet.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    public interface Callback {
        void onRefuse();
    }
}
