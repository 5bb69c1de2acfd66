/*
 * Shows a non-cancelable consent dialog whose body embeds six bracketed protocol titles, each
 * turned into a blue tappable link that opens that protocol's page. Agreeing swaps in a dismiss
 * listener that saves the agreement, reports a tracking event, clears the shared instance,
 * notifies agreeListener and informs the ad manager. Refusing dismisses the dialog and exits the
 * app. The bracketed titles serve both as the text searched when spans are built and as the key
 * matched when a span is tapped, so they must resolve to distinct strings. bindContent uses the
 * views looked up in initView, so initView must run before initData.
 */
package app.dialog;

import app.core.AppContextHolder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.ad.AdManagerImpl;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.iss.app.AbsDialog;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DeviceUtils;
import app.common.PrefsManager;
import app.common.StringFormatter;
import app.common.TrackParams;
import app.reader.ReaderLauncher;
import app.common.AppSdkFacade;
import app.task.TaskHelper;
import util.UrlBuilder;

import java.net.URLEncoder;

public class AgreementGrantDialog extends AbsDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Shared dialog set by getInstance and reset to null by either dismiss listener, so a
     * dismissed dialog is never handed out again.
     */
    public static AgreementGrantDialog instance;
    public Button mAgreeBtn;
    public Activity mActivity;
    public AgreeListener agreeListener;
    public TextView mContentTv;
    public Button mRefuseBtn;
    /**
     * Each title is wrapped in 《》, and exactly this string is searched for in the formatted
     * content and stored in its span.
     */
    public final String userProtocolText = "《" + getProtocolString("protocol_user") + "》";
    public final String privacyProtocolText = "《" + getProtocolString("protocol_private") + "》";
    public final String childrenProtocolText = "《" + getProtocolString("protocol_children") + "》";
    public final String youthProtocolText = "《" + getProtocolString("protocol_youth") + "》";
    public final String systemPermissionText = "《" + getProtocolString("protocol_system_permission") + "》";
    public final String thirdSdkText = "《" + getProtocolString("protocol_third") + "》";

    public interface AgreeListener {

        void onAgree();

    }

    public class ProtocolClickableSpan extends ClickableSpan {
        public String protocolName;

        /**
         * Holds the bracketed title, which onClick maps back to the plain title that openProtocol
         * expects.
         */
        public ProtocolClickableSpan(String str) {
            this.protocolName = str;
        }

        @Override // android.text.style.ClickableSpan
        public void updateDrawState(TextPaint textPaint) {
            // Removes the default link underline; the link color comes from the
            // ForegroundColorSpan added in applyLinkSpan.
            textPaint.setUnderlineText(false);
        }

        @Override // android.text.style.ClickableSpan
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The span holds the bracketed text, but the plain title is passed on because
            // getProtocolUrl compares against unbracketed titles. A title matching no branch opens
            // nothing, though the click is still tracked.
            if (TextUtils.equals(userProtocolText, this.protocolName)) {
                openProtocol(mActivity, getProtocolString("protocol_user"));
            } else if (TextUtils.equals(privacyProtocolText, this.protocolName)) {
                openProtocol(mActivity, getProtocolString("protocol_private"));
            } else if (TextUtils.equals(systemPermissionText, this.protocolName)) {
                openProtocol(mActivity, getProtocolString("protocol_system_permission"));
            } else if (TextUtils.equals(thirdSdkText, this.protocolName)) {
                openProtocol(mActivity, getProtocolString("protocol_third"));
            } else if (TextUtils.equals(childrenProtocolText, this.protocolName)) {
                openProtocol(mActivity, getProtocolString("protocol_children"));
            } else if (TextUtils.equals(youthProtocolText, this.protocolName)) {
                openProtocol(mActivity, getProtocolString("protocol_youth"));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * The back key is ignored; together with setCancelable(false), the user has to press one of
     * the two buttons.
     */
    @Override // android.app.Dialog
    public void onBackPressed() {
    }

    /**
     * Button listeners are attached in initView instead.
     */
    @Override // com.iss.app.AbsDialog
    public void setListener() {
    }

    /**
     * Maps a fixed key to its localized title through the application context, so it also works
     * from static code and field initializers. An unknown key yields an empty string.
     */
    public static String getProtocolString(String str) {
        switch (str) {
            case "protocol_private":
                return AppContextHolder.getContext().getResources().getString(R.string.pri_agressment);
            case "protocol_system_permission":
                return AppContextHolder.getContext().getResources().getString(R.string.system_permission_protocol);
            case "protocol_third":
                return AppContextHolder.getContext().getResources().getString(R.string.third_sdk_protocol);
            case "protocol_youth":
                return AppContextHolder.getContext().getResources().getString(R.string.youth_protocol);
            case "protocol_user":
                return AppContextHolder.getContext().getResources().getString(R.string.use_agressment);
            case "protocol_children":
                return AppContextHolder.getContext().getResources().getString(R.string.children_protocol);
            default:
                return "";
        }
    }

    /**
     * Reverse lookup that compares the plain title against each localized title and returns the
     * matching URL stored in preferences. An unmatched title gives an empty string, which is
     * passed on unchanged as the base URL.
     */
    public static String getProtocolUrl(String str) {
        if (TextUtils.equals(str, getProtocolString("protocol_user"))) {
            return PrefsManager.defaultInstance().getAgreementUrl();
        }
        if (TextUtils.equals(str, getProtocolString("protocol_private"))) {
            return PrefsManager.defaultInstance().getPrivacyUrl();
        }
        if (TextUtils.equals(str, getProtocolString("protocol_children"))) {
            return PrefsManager.defaultInstance().getChildrenUrl();
        }
        if (TextUtils.equals(str, getProtocolString("protocol_youth"))) {
            return PrefsManager.defaultInstance().getYouthUrl();
        }
        if (TextUtils.equals(str, getProtocolString("protocol_system_permission"))) {
            return PrefsManager.defaultInstance().getPermissionUrl();
        }
        if (TextUtils.equals(str, getProtocolString("protocol_third"))) {
            return PrefsManager.defaultInstance().getOwnSdkUrl();
        }
        return "";
    }

    /**
     * Builds a dialog only when none exists; otherwise the activity argument is ignored, and the
     * returned dialog stays bound to the activity it was first created with.
     */
    public static AgreementGrantDialog getInstance(Activity activity) {
        if (instance == null) {
            synchronized (AgreementGrantDialog.class) {
                instance = new AgreementGrantDialog(activity);
            }
        }
        return instance;
    }

    public void setAgreeListener(AgreeListener agreeListener2) {
        this.agreeListener = agreeListener2;
    }

    /**
     * The window is 88% of the screen width (1080 px gives 950.4, truncated to 950) and centered
     * with gravity 17 (Gravity.CENTER).
     */
    public AgreementGrantDialog(Activity activity) {
        super(activity, R.style.dialog_normal_dim_amount_8);
        this.mActivity = activity;
        setContentView(R.layout.dialog_agreement_grant);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            double screenWidth = (double) DeviceUtils.getScreenWidth(getContext());
            Double.isNaN(screenWidth);
            attributes.width = (int) (screenWidth * 0.88d);
            window.setAttributes(attributes);
            window.setGravity(17);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        setCancelable(false);
        // Registers this dialog's own onDismiss, which clears the instance; the agree path
        // replaces this listener.
        setOnDismissListener(this);
    }

    @Override // com.iss.app.AbsDialog
    public void initView() {
        this.mContentTv = (TextView) findViewById(R.id.tv_content);
        this.mRefuseBtn = (Button) findViewById(R.id.btn_refuse);
        this.mAgreeBtn = (Button) findViewById(R.id.btn_agree);
        this.mRefuseBtn.setOnClickListener(this);
        this.mAgreeBtn.setOnClickListener(this);
    }

    @Override // com.iss.app.AbsDialog
    public void initData() {
        bindContent();
    }

    /**
     * LinkMovementMethod is what delivers taps to the ClickableSpans. The transparent highlight
     * keeps a tapped link from flashing a colored background.
     */
    public final void bindContent() {
        CharSequence buildContentText = buildContentText();
        String disagreeText = getDisagreeText();
        String agreeText = getAgreeText();
        this.mContentTv.setText(buildContentText);
        this.mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        this.mContentTv.setHighlightColor(Color.parseColor("#00000000"));
        this.mRefuseBtn.setText(disagreeText);
        this.mAgreeBtn.setText(agreeText);
    }

    /**
     * The content resource is formatted with the app label followed by the six bracketed titles,
     * in exactly this argument order.
     */
    public final CharSequence buildContentText() {
        return buildLinkText(String.format(getContext().getString(R.string.agreement_grant_content), DeviceUtils.getAppLabel(getContext()), this.userProtocolText, this.privacyProtocolText, this.systemPermissionText, this.thirdSdkText, this.childrenProtocolText, this.youthProtocolText));
    }

    /**
     * Each title gets its own color, background and click spans, all positioned within the same
     * formatted string.
     */
    public final CharSequence buildLinkText(String str) {
        SpannableString spannableString = new SpannableString(str);
        applyLinkSpan(spannableString, str, this.userProtocolText);
        applyLinkSpan(spannableString, str, this.privacyProtocolText);
        applyLinkSpan(spannableString, str, this.systemPermissionText);
        applyLinkSpan(spannableString, str, this.thirdSdkText);
        applyLinkSpan(spannableString, str, this.childrenProtocolText);
        applyLinkSpan(spannableString, str, this.youthProtocolText);
        return spannableString;
    }

    // Colors the first occurrence of the protocol title and makes it open that protocol.
    public final void applyLinkSpan(SpannableString spannableString, String str, String str2) {
        // Only the first occurrence of each title is linked. The title must appear in the text:
        // otherwise indexOf returns -1, and setSpan rejects the negative range.
        int indexOf = str.indexOf(str2);
        int length = str2.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF418CF5"));
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#00000000"));
        ProtocolClickableSpan protocolClickableSpan = new ProtocolClickableSpan(str2);
        // For a title found at index 10 with length 6, the spans cover 10 to 16.
        int i = indexOf + length;
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not
        // extend the span.
        spannableString.setSpan(foregroundColorSpan, indexOf, i, 33);
        spannableString.setSpan(backgroundColorSpan, indexOf, i, 33);
        spannableString.setSpan(protocolClickableSpan, indexOf, i, 33);
    }

    /**
     * Appends appname, company and companyl (each URL-encoded as UTF-8) plus time (the current
     * milliseconds) to the URL. It then opens the detail page with the title and this class name
     * as its source. Any exception is logged, and no page is opened.
     */
    public static void openProtocolPage(Context context, String str, String str2) {
        try {
            CenterDetailActivity.show(context, UrlBuilder.addParam(UrlBuilder.addParam(UrlBuilder.addParam(UrlBuilder.addParam(str, "appname", URLEncoder.encode(AppContextHolder.getAppName(context), "utf-8")), "company", URLEncoder.encode(StringFormatter.getCompanyName(context), "utf-8")), "companyl", URLEncoder.encode(StringFormatter.getCompanyLegalName(context), "utf-8")), "time", "" + System.currentTimeMillis()), str2, AgreementGrantDialog.class.getName());
            IssActivity.showActivity(context);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    public static void openProtocol(Context context, String str) {
        openProtocolPage(context, getProtocolUrl(str), str);
    }

    /**
     * The button labels are fixed strings, not resources.
     */
    public final String getDisagreeText() {
        return "不同意";
    }

    public final String getAgreeText() {
        return "已阅读并同意";
    }

    /**
     * Refuse exits the app. Agree replaces the dismiss listener before calling dismiss, so the
     * agreement work runs on dismissal. Because the default onDismiss is replaced, the new
     * listener clears instance itself.
     */
    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == this.mRefuseBtn) {
            onRefuse();
        } else if (view == this.mAgreeBtn) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override // android.content.DialogInterface.OnDismissListener
                public void onDismiss(DialogInterface dialogInterface) {
                    // The agreed flag is saved before agreeListener runs, so the listener already
                    // sees the agreement recorded.
                    PrefsManager.defaultInstance().setProtocolAgreed(true);
                    AgreementGrantDialog.this.reportGrantEvent("同意", "grant_agree");
                    AgreementGrantDialog.instance = null;
                    if (AgreementGrantDialog.this.agreeListener != null) {
                        AgreementGrantDialog.this.agreeListener.onAgree();
                    }
                    AdManagerImpl.getInstance().setAgreeUserProtocol(AgreementGrantDialog.this.getContext(), true);
                }
            });
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * dismiss triggers onDismiss, which clears the instance, before the app tasks are cleared.
     */
    public final void onRefuse() {
        dismiss();
        exitApp();
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        instance = null;
    }

    /**
     * Does nothing when no activity was supplied.
     */
    public final void exitApp() {
        Activity activity = this.mActivity;
        if (activity != null) {
            TaskHelper.clearTasks(activity);
            ReaderLauncher.exit(this.mActivity, true);
        }
    }

    /**
     * Guards against showing twice. The preference flag is written only when the dialog actually
     * becomes visible.
     */
    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
            PrefsManager.defaultInstance().putBoolean("is_show_agree_use_protocol", true);
        }
    }

    /**
     * str is the label and str2 the event id; all other tracking arguments are fixed.
     */
    public final void reportGrantEvent(String str, String str2) {
        AppSdkFacade.getInstance().logTrack("sj", "2", "grant_dialog", "协议弹窗", "0", str2, str, "0", "0", "", "0", "", TrackParams.build());
    }
}
