/*
 * Fills a book recommendation dialog from a BookSimpleBean, logs an event and shows it, then
 * routes a tap on confirm, cancel or the cover to the caller's ClickCallback. Optional fields
 * collapse: the hot count hides at zero, the introduction hides when empty, and at most two tags
 * appear. A handled tap dismisses the dialog before the callback runs. Taps within 500 ms of the
 * last handled one are dropped.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageLoader2;
import com.lanvivio.aikan.R;
import com.tormedex.bean.BookSimpleBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AppSdkFacade;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐书籍弹窗
 */
public class BookRecommendDialog extends AbsDialog implements View.OnClickListener {

    public interface ClickCallback {
        void clickConfirm();

        void clickCancel();

        void imageClick();
    }

    public Activity activity;
    public Button sureButton;
    public TextView briefView;
    public Button cancelButton;

    public ImageView coverView;
    public TextView bookNameView;
    public TextView authorView;
    public TextView tagOneView;
    public TextView tagTwoView;
    public TextView hotView;

    /**
     * Set this through setCallback before a button or the cover is tapped, since onClick calls it
     * directly.
     */
    public ClickCallback callback;

    /**
     * Time of the last handled tap in milliseconds. Starting at 0 lets the first tap through.
     */
    public long lastClickTime = 0;


    public BookRecommendDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        setContentView(R.layout.dialog_quit_recommend);
        setProperty(1, 1);
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    /**
     * A null bean skips filling the views, but the event is still logged and the dialog still
     * shown.
     */
    public void showBook(BookSimpleBean bean) {
        if (null != bean) {
            ImageLoader2.getInstance().loadImageActivity(this.activity, coverView, bean.coverWap);
            bookNameView.setText(bean.bookName);
            authorView.setText(bean.author + "");
            if (bean.hot != 0) {
                // Appending an empty string turns the number into text, so 1234 shows as "1234"
                // rather than being taken by setText as a resource id.
                hotView.setText(bean.hot + "");
            } else {
                hotView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.introduction)) {
                briefView.setText(bean.introduction);
            } else {
                briefView.setVisibility(View.GONE);
            }
            List<String> tags = bean.tags;
            if (null != tags && tags.size() > 0) {
                // Tags beyond the second are ignored. With exactly one tag, the second tag view is
                // hidden.
                if (tags.size() > 1) {
                    tagOneView.setText(tags.get(0));
                    tagOneView.setVisibility(View.VISIBLE);
                    tagTwoView.setText(tags.get(1));
                    tagTwoView.setVisibility(View.VISIBLE);
                } else {
                    tagOneView.setText(tags.get(0));
                    tagOneView.setVisibility(View.VISIBLE);
                    tagTwoView.setVisibility(View.GONE);
                }
            } else {
                tagOneView.setVisibility(View.GONE);
                tagTwoView.setVisibility(View.GONE);
            }

        }
        // Logged on every call, with or without a bean, just before showing.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "0");
        AppSdkFacade.getInstance().logEvent("ydqtjbg", map, "");
        show();
    }


    @Override
    public void initData() {
        setCancelable(true);
        // Back key and outside touch both cancel.
        setCanceledOnTouchOutside(true);

    }

    @Override
    public void initView() {
        briefView = (TextView) this.findViewById(R.id.tv_recommend_brief);
        coverView = findViewById(R.id.img_book_cover);
        bookNameView = findViewById(R.id.tv_bookName);
        authorView = findViewById(R.id.textView_author);
        tagOneView = findViewById(R.id.tv_mark_1);
        tagTwoView = findViewById(R.id.tv_mark_2);
        hotView = findViewById(R.id.tv_hot);
        cancelButton = (Button) this.findViewById(R.id.button_cancel);
        sureButton = (Button) this.findViewById(R.id.button_sure);
    }

    @Override
    public void setListener() {
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // 500毫秒内的重复点击不处理
        long now = System.currentTimeMillis();
        // The comparison is strictly greater. With a handled tap at 1000, taps at 1400 and 1500
        // are ignored and one at 1600 is handled. Ignored taps don't move lastClickTime, so steady
        // tapping can't hold the window open.
        if (now - lastClickTime > 500) {
            dismiss();
            if (v != null) {
                switch (v.getId()) {
                    case R.id.button_cancel:
                        callback.clickCancel();
                        break;
                    case R.id.button_sure:
                        callback.clickConfirm();
                        break;
                    case R.id.img_book_cover:
                        callback.imageClick();
                        break;
                    default:
                        break;
                }
            }
            lastClickTime = now;
        }

        // Tracked for every tap, including those dropped by the 500 ms check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
