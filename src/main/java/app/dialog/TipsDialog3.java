/*
 * Shows a cancelable tip dialog with a title and a cover image loaded from a URL, and reports the
 * user's choice through a Callback. showWithContent fills the views, shows the dialog and logs one
 * exposure event. The cancel button, the confirm button and the back key each call clickCancel or
 * clickConfirm and then close the dialog. These paths call the Callback without a null check, so
 * one must be set before the dialog is shown.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageLoader2;
import app.common.AppSdkFacade;

import com.lanvivio.aikan.R;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TipsDialog3 extends AbsDialog implements View.OnClickListener {

    public Button confirmButton;
    public Button cancelButton;
    public TextView titleText;
    public Callback callback;
    public ImageView coverImage;


    public TipsDialog3(Activity context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_dialog);
        setProperty(1, 1);
    }

    public void showWithContent(String title, String imageUrl) {
        titleText.setText(title);
        ImageLoader2.getInstance().loadImageWithSize(getContext(), coverImage, imageUrl, R.drawable.aa_default_icon);
        show();
        AppSdkFacade.getInstance().logExposure("dialog_expo", "", "13", "", "DialogWithOCPC", "", null);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        confirmButton = (Button) findViewById(R.id.button_click);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        titleText = (TextView) findViewById(R.id.tips_title);
        coverImage = (ImageView) findViewById(R.id.imageView_cover);
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog through the superclass and also reports a cancel, matching the
        // cancel button.
        super.onBackPressed();
        callback.clickCancel();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // The cancel button and the back key both end in clickCancel, so the owner sees one
        // outcome for either.
        if (id == R.id.button_cancel) {
            callback.clickCancel();
            dismiss();

        } else if (id == R.id.button_click) {
            // Confirm always passes an empty string as its argument.
            callback.clickConfirm("");
            dismiss();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public interface Callback {
        void clickCancel();

        void clickConfirm(Object obj);
    }
}
