/*
 * Builds and animates a horizontal ad card from a feed item and its load parameters. getView
 * stores a one-shot callback and calls create, which inflates the layout, binds child views in
 * initView and fills them in initData before handing the root to the feed item. initData sizes the
 * card, picks button icons by interaction type, sets texts and images, then reports the view
 * through the callback. It also registers a visibility listener that, 1.5 seconds after the card
 * shows on screen, runs colorAnimation to fade the bottom button from dark to orange.
 */
package com.lanvivio.base.factory;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivio.base.R;
import com.lanvivio.base.bean.DZFeedSky;
import com.lanvivio.base.loadparam.FeedSkyLoadParam;
import com.lanvivio.base.util.DrawableTintUtil;
import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.LoadImageManager;
import com.lanvivio.base.util.network.engine.AppException;
import com.lanvivio.base.widget.DzNativeView;

import java.util.ArrayList;

/**
 * 横板模板工厂类
 */
public class TemplateHorizontalFactory extends TemplateFactory {

    /**
     * Root of the inflated card; set in create before initData runs, so checkState can pass it to
     * the callback.
     */
    public View mView;

    public TextView tvTitle, tvDescription, tvBrand, tvDivideLine;
    public TextView tvBottomBtn;
    public ImageView ivSkyLogo1, ivSkyLogo2, ivBigImage;
    public ImageView ivBottomBtnWhite, ivBottomBtnOrigin;
    public FrameLayout flBottomBtn, flBottomBtnBg;
    public ConstraintLayout clRootContainer;
    public View bottomBlank1, bottomBlank2;
    public DzNativeView nativeView;
    /**
     * One-shot receiver of the created view; checkState clears it after the first delivery.
     */
    public CreateViewCallback callback;
    /**
     * Bit flags ORed in by updateLoadState; initData sets bit 4, so the value goes from 0 to 4 and
     * stays 4 on repeated calls.
     */
    public int imageLoadState = 0;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the factory must
     * be built on a looper thread, normally the main one, for the delayed animation to run there.
     */
    public final Handler handler = new Handler();
    /**
     * Set only when colorAnimation actually runs, so visibility events after that point post no
     * further animation.
     */
    public boolean hasRunAnimation = false;


    public TemplateHorizontalFactory(DZFeedSky feedSkyBean, FeedSkyLoadParam param) {
        super(feedSkyBean, param);
    }

    /**
     * Delivers the view at most once: the callback is nulled after use, so later calls do nothing
     * until getView sets a new one.
     */
    private void checkState() {
        if (callback != null) {
            callback.onViewCreate(mView);
            callback = null;
        }
    }

    @Override
    public View InflateView() {
        // attachToRoot is false, so the container only supplies layout params and the caller
        // decides where the view is added.
        return LayoutInflater.from(param.getContext()).inflate(R.layout.layout_sky_model_horizontal, param.getContainer(), false);
    }

    @Override
    public View create() {
        mView = InflateView();
        initView(mView);
        initData();
        ArrayList<View> mViewList = new ArrayList<>();
        mViewList.add(mView);
        // The cast requires the layout root to be a FrameLayout; any other root type throws
        // ClassCastException here.
        feedSkyBean.onViewInflate((FrameLayout) mView, mViewList);
        return mView;
    }

    @Override
    public void getView( CreateViewCallback Callback) {
        // Must be assigned before create, because initData calls checkState during create and
        // would otherwise find no callback.
        this.callback = Callback;
        mView = create();
    }

    private void initView(View view) {
        ivBigImage = view.findViewById(R.id.iv_big_image);
        tvTitle = view.findViewById(R.id.tv_title);
        tvDescription = view.findViewById(R.id.tv_description);
        tvBottomBtn = view.findViewById(R.id.tv_bottom_btn);
        ivSkyLogo1 = view.findViewById(R.id.iv_sky_logo_1);
        ivSkyLogo2 = view.findViewById(R.id.iv_sky_logo_2);
        flBottomBtn = view.findViewById(R.id.fl_bottom_btn);
        flBottomBtnBg = view.findViewById(R.id.fl_bottom_btn_bg);
        nativeView = (DzNativeView) view.findViewById(R.id.nativeView);
        clRootContainer = (ConstraintLayout) view.findViewById(R.id.cl_root_container);
        tvBrand = view.findViewById(R.id.tv_brand);
        bottomBlank1 = view.findViewById(R.id.bottom_blank_1);
        bottomBlank2 = view.findViewById(R.id.bottom_blank_2);
        tvDivideLine = view.findViewById(R.id.tv_divide_line);
        ivBottomBtnWhite = view.findViewById(R.id.iv_bottom_btn_white);
        ivBottomBtnOrigin = view.findViewById(R.id.iv_bottom_btn_origin);
    }

    private void initData() {

        int[] templateSize = param.getTemplateSize();
        // A width of zero or less leaves the layout's own size. A positive width is applied, with
        // a fixed height when templateSize[1] is positive, else wrap-content height and a 16:9
        // image.
        if (templateSize[0] > 0) {
            ViewGroup.LayoutParams layoutParams = clRootContainer.getLayoutParams();
            layoutParams.width = templateSize[0];
            tvTitle.setText(feedSkyBean.getDescription());
            if (templateSize[1] > 0) {
                layoutParams.height = templateSize[1];
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ViewGroup.LayoutParams layoutParams1 = ivBigImage.getLayoutParams();
                layoutParams1.width = templateSize[0];
                // Keeps the image at 16:9 of the given width; for a width of 320 the height is 320
                // / 16 * 9 = 180.
                layoutParams1.height = (int) ((float) templateSize[0] / 16 * 9);
                ivBigImage.setLayoutParams(layoutParams1);
            }
            clRootContainer.setLayoutParams(layoutParams);

        }

        // 按交互类型选择底部按钮图标
        Drawable drawable1 = null;
        Drawable drawable2=null;
        // Interaction types not listed here leave both drawables null, so the button icons and the
        // visibility of the spacers, divider and description stay as the layout defines them.
        switch (feedSkyBean.getInteractionType()) {
            case DEEP_LINK:
                drawable1 = param.getContext().getResources().getDrawable(R.drawable.icon_link_white);
                drawable2 = param.getContext().getResources().getDrawable(R.drawable.icon_link_origin);
                bottomBlank1.setVisibility(View.VISIBLE);
                bottomBlank2.setVisibility(View.VISIBLE);
                tvDivideLine.setVisibility(View.GONE);
                tvDescription.setVisibility(View.GONE);
                break;
            case OPEN_H5_IN_BROWSER:
            case OPEN_H5_IN_APP:
                drawable1 = param.getContext().getResources().getDrawable(R.drawable.icon_check_white);
                drawable2 = param.getContext().getResources().getDrawable(R.drawable.icon_check_origin);
                bottomBlank1.setVisibility(View.VISIBLE);
                bottomBlank2.setVisibility(View.VISIBLE);
                tvDivideLine.setVisibility(View.GONE);
                tvDescription.setVisibility(View.GONE);
                break;
            case DOWNLOAD_APP:
            case INSTALL_APP:
            case DOWNLOADING:
                drawable1 = param.getContext().getResources().getDrawable(R.drawable.icon_download_white);
                drawable2 = param.getContext().getResources().getDrawable(R.drawable.icon_download_origin);
                bottomBlank1.setVisibility(View.VISIBLE);
                bottomBlank2.setVisibility(View.VISIBLE);
                tvDivideLine.setVisibility(View.GONE);
                tvDescription.setVisibility(View.GONE);
                break;
        }
        // Both drawables are set together in each case, so checking one is enough to know the pair
        // is present.
        if (drawable1 != null) {
            ivBottomBtnWhite.setImageDrawable(drawable1);
            ivBottomBtnOrigin.setImageDrawable(drawable2);
        }
        clRootContainer.setBackgroundColor(param.getBackgroundColor());
        tvTitle.setText(feedSkyBean.getDescription());
        tvDescription.setText(feedSkyBean.getTitle());
        tvBottomBtn.setText(feedSkyBean.getBtnStr());
        if (!TextUtils.isEmpty(feedSkyBean.getBrandName())) {
            tvBrand.setText(feedSkyBean.getBrandName());
        } else {
            tvBrand.setVisibility(View.GONE);
        }
        // Only the first image URL is used; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        LoadImageManager.loadUrl((String) feedSkyBean.getImageUrlList().get(0), ivBigImage);
        // A ready bitmap is preferred; the logo URL is loaded only when no bitmap is held.
        Bitmap chnLogo = feedSkyBean.getChnLogo();
        if (chnLogo != null) {
            ivSkyLogo1.setImageBitmap(chnLogo);
        } else {
            LoadImageManager.loadUrl(feedSkyBean.getChnLogoUrl(), ivSkyLogo1);
        }
        updateLoadState(4);
        checkState();

        LoadImageManager.loadUrl(feedSkyBean.getChnSkyTextUrl(), ivSkyLogo2);
        checkState();

        nativeView.addVisibleChangeListener(new DzNativeView.VisibleChangerListener() {
            @Override
            public void visibleChange(boolean visibleOnScreen) {
                // The 1500 ms delay means the card must first be visible before the button starts
                // changing colour.
                if (visibleOnScreen && !hasRunAnimation) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            colorAnimation();
                        }
                    }, 1500);
                }
            }
        });
    }


    /**
     * position is a bit mask ORed into imageLoadState, so setting the same bit twice changes
     * nothing.
     */
    private void updateLoadState(int position) {
        imageLoadState |= position;
    }

    /**
     * Starts seven 1500 ms animators together: the button background turns from black to orange
     * while its alpha goes from 0.2 to 1, the button text goes from orange to white, the
     * description and divider text go to white, and the white icon fades in as the original icon
     * fades out. Any exception is logged and reported with error code "24" instead of being
     * thrown.
     */
    private void colorAnimation() {
        try {
            // Set before building the animators so the flag holds even if a later step throws.
            hasRunAnimation = true;
            // The two colours are packed ARGB ints; the ArgbEvaluator set below blends them
            // channel by channel, where plain int interpolation would pass through unrelated
            // colours.
            ValueAnimator animValue = ValueAnimator.ofInt(Color.parseColor("#000000"), Color.parseColor("#FB761F")).setDuration(1500L);
            animValue.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Retints the current background every frame with the blended colour,
                            // so the onAnimationStart reset decides which shape gets tinted.
                            flBottomBtnBg.setBackground(DrawableTintUtil.tintDrawable(flBottomBtnBg.getBackground(), (Integer) animation.getAnimatedValue()));
                        }
                    }
            );
            animValue.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Resets the background to the black rounded shape so every run starts tinting
                    // from the same drawable.
                    flBottomBtnBg.setBackgroundResource(R.drawable.shape_rect_black_corner_4dp);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    DrawableTintUtil.tintDrawable(param.getContext().getResources().getDrawable(R.drawable.shape_rect_black_corner_4dp), Color.parseColor("#000000"));
                    DrawableTintUtil.tintDrawable(param.getContext().getResources().getDrawable(R.drawable.shape_rect_orange_corner_4dp), Color.parseColor("#FB761F"));
                    // The end state uses the orange rounded resource directly rather than the last
                    // tinted frame.
                    flBottomBtnBg.setBackgroundResource(R.drawable.shape_rect_orange_corner_4dp);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animValue.setEvaluator(ArgbEvaluator.getInstance());

            // The "textColor" property is driven through TextView.setTextColor(int); the ARGB
            // evaluator keeps the in-between colours correct.
            ObjectAnimator animValue2 = ObjectAnimator.ofInt(tvBottomBtn, "textColor", Color.parseColor("#FB761F"), Color.parseColor("#FFFFFF")).
                    setDuration(1500L);
            animValue2.setEvaluator(ArgbEvaluator.getInstance());

            ObjectAnimator animValue3 = ObjectAnimator.ofInt(tvDescription, "textColor", Color.parseColor("#B3000000"), Color.parseColor("#FFFFFFFF")).
                    setDuration(1500L);
            animValue3.setEvaluator(ArgbEvaluator.getInstance());

            ObjectAnimator animValue4 = ObjectAnimator.ofInt(tvDivideLine, "textColor", Color.parseColor("#1a000000"), Color.parseColor("#FFFFFFFF")).
                    setDuration(1500L);
            animValue4.setEvaluator(ArgbEvaluator.getInstance());

            // Fades the button background in from 0.2 to full alpha alongside the colour tint.
            ObjectAnimator animValue5 = ObjectAnimator.ofFloat(flBottomBtnBg, "alpha", 0.2f, 1).setDuration(1500L);

            // The white icon fades in while the original icon fades out below it, so the two icons
            // cross-fade in the same place.
            ObjectAnimator animValue6 = ObjectAnimator.ofFloat(ivBottomBtnWhite, "alpha", 0f, 1).setDuration(1500L);

            ObjectAnimator animValue7 = ObjectAnimator.ofFloat(ivBottomBtnOrigin, "alpha", 1f, 0).setDuration(1500L);


            // All animators have the same duration and start in the same pass, so they run side by
            // side and finish together.
            animValue2.start();
            animValue3.start();
            animValue4.start();
            animValue.start();
            animValue5.start();

            animValue6.start();
            animValue7.start();
        } catch (Exception e) {
            // Logs the failure before it is reported to AppException, so the card stays as it was
            // without the animation.
            DzLog.e(e.getMessage(), e);
            //恢复延迟任务未及时执行
            new AppException(e).setErrorMessage("Template ads delayed tasks are not recovered in time").setErrorCode("24").reportException();

        }


    }
}
