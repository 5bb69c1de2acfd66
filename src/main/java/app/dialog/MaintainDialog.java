/*
 * Shows a one-off maintenance notice in a platform AlertDialog built from a custom layout, with a
 * single button that closes it. The static show method posts all building work to the activity's
 * UI thread, so callers may invoke it from any thread.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 维护弹窗
 */
public class MaintainDialog {


    public static void show(final Activity activity, String content) {

        // A null or finishing activity returns at once, so no dialog is ever built for it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Any exception while inflating, finding views or showing is logged and swallowed,
                // so a failed notice never reaches the caller.
                try {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View view = View.inflate(activity, R.layout.dialog_maintain, null);
                    TextView maintainTips = (TextView) view.findViewById(R.id.tv_tips);
                    maintainTips.setText(content);
                    final AlertDialog dialog = builder.create();
                    dialog.setCancelable(true);

                    Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
                    btnCancle.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    // Zero spacing on all four sides lets the custom view fill the dialog frame
                    // without extra padding around it.
                    dialog.setView(view, 0, 0, 0, 0);
                    dialog.show();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        };
        activity.runOnUiThread(r);
    }

}
