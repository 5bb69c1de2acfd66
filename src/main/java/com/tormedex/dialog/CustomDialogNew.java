/*
 * Builds a confirm dialog entirely in code. The constructor removes the title bar, then calls init
 * to make the views and initData for extra data; both run before any subclass constructor body, so
 * an override sees the subclass's own fields still at their defaults. The two buttons go through
 * onCancel and onConfirm to an optional CheckListener, and the setters write into the views init
 * created.
 */
package com.tormedex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.DimensionUtils;
import com.dz.module.ui.utils.DrawableUtils;

/**
 * A confirm dialog: a title, a message and "cancel" / confirm buttons. The buttons call onCancel
 * and onConfirm, which tell the {@link CheckListener}; subclasses override them (calling super)
 * and fill the dialog in init.
 */
public class CustomDialogNew extends Dialog {

    /** Hears the two buttons. */
    public interface CheckListener {
        void clickConfirm();

        void clickCancel();
    }

    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    private CheckListener checkListener;

    public CustomDialogNew(Context context) {
        // Theme 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public CustomDialogNew(Context context, int themeResId) {
        super(context, themeResId);
        // Has to come before setContentView, which init calls; Android throws if a window feature
        // is requested after content was added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
        initData();
    }

    /** Builds the dialog's views; subclasses call super first, then fill them. */
    public void init() {
        Context context = getContext();
        int pad = DimensionUtils.dip2px(context, 20);
        float radius = DimensionUtils.dip2px(context, 12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // White background with all four corners rounded by radius; the window background is made
        // transparent below so these corners show.
        root.setBackground(DrawableUtils.shapeBg(Color.WHITE, 0, 0, radius, radius, radius, radius));

        titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextColor(0xFF666666);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setGravity(Gravity.CENTER);
        // The top padding is half of pad, so the message sits closer to the title than to the
        // divider.
        contentView.setPadding(pad, pad / 2, pad, pad);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(0xFFEEEEEE);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = DimensionUtils.dip2px(context, 48);
        cancelView = makeButton(context, "取消", 0xFF999999);
        confirmView = makeButton(context, "确定", 0xFFFB761F);
        // Width 0 with weight 1 on both buttons splits the row evenly around the 1 px divider.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, buttonHeight, 1f));
        View middle = new View(context);
        middle.setBackgroundColor(0xFFEEEEEE);
        buttons.addView(middle, new LinearLayout.LayoutParams(1, buttonHeight));
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, buttonHeight, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Without a transparent window background, the default dialog frame would draw behind
            // the rounded corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Four fifths of the screen width in pixels, for example 1080 * 4 / 5 = 864 px; the
            // height wraps the content.
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView makeButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /** Reads what the dialog needs once it is built. */
    public void initData() {
    }

    /**
     * Only tells the listener; the dialog stays shown unless the listener or a subclass dismisses
     * it.
     */
    public void onCancel() {
        if (checkListener != null) {
            checkListener.clickCancel();
        }
    }

    public void onConfirm() {
        if (checkListener != null) {
            checkListener.clickConfirm();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into titleView, since the window title bar was removed in the constructor.
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setConfirmTxt(String text) {
        confirmView.setText(text);
    }

    public void setCheckListener(CheckListener checkListener) {
        // Holds one listener at a time; with null, the buttons do nothing beyond what a subclass's
        // overrides do.
        this.checkListener = checkListener;
    }
}
