/*
 * Shows a strip at the bottom of the reader that holds either an activity bean or a recharge bean,
 * never both at once, plus a separate reward box fed by a chapter award list. setCellInfo picks
 * the bean, fills the text and images, and slides the strip up. When that slide ends, a
 * main-thread handler counts down once per second and at zero slides the strip back down, leaving
 * the small single image and, if there are awards, the box. A click either requests an activity
 * result on an IO thread or records a recharge click. Cell visibility changes pass through
 * setCellVisibility, which tells the registered listener.
 */
package com.tormedex.view.reader;

import app.core.AppContextHolder;
import app.remote.model.ReaderPrefs;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvivio.aikan.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.AwardVo;
import com.tormedex.bean.CellActivityBean;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.ChapterAwardVo;
import com.tormedex.bean.CommonResultInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AppSdkFacade;
import app.common.StatLogger;
import app.api.BookApiService;
import app.common.AdManager;
import app.common.ImageLoader2;
import app.common.ListUtils;
import app.common.PrefsManager;
import app.dialog.AwardDialog;
import app.popup.ToastUtils;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

public class ReaderCellView extends FrameLayout implements View.OnClickListener {

    public LinearLayout cellLayout;
    public LinearLayout singleLayout;
    public ImageView singleImage;
    public TextView msgText;
    public ImageView iconImage;
    public FrameLayout boxFrame;
    public ImageView boxImage;
    public TextView countdownText;
    /**
     * Text shown before the countdown seconds. The setters overwrite it only with a non-empty
     * value, so a new bean with no action name keeps the previous label.
     */
    public String actionName = "";
    public TextView boxText;

    public AwardDialog awardDialog;
    public CellActivityBean activityBean;
    /**
     * After setReaderReward this is either null or non-empty. The box frame is only made visible
     * when it is non-empty.
     */
    public List<AwardVo> awardList;
    /**
     * Whether the chapter award was already received. It selects the box image and text state, and
     * it is passed into the award dialog.
     */
    public boolean received;
    public String sourceName = "";

    public CellRechargeBean rechargeBean;
    public CellVisibilityListener visibilityListener;
    /**
     * Limit in hours for a recharge cell of type 32. It is -1 until such a bean with a positive
     * limit is loaded, and resetCellState does not reset it.
     */
    public int freeLimitTime = -1;

    /**
     * Set together with clickTime on a recharge click. onCellExit logs the elapsed time once and
     * then clears the flag.
     */
    public boolean clicked;
    public long clickTime;

    /**
     * Seconds left before the strip slides away. initCountdown sets it, and each handler tick
     * lowers it by one.
     */
    public int countdown;
    /**
     * Each message 1 lowers countdown and reposts itself after 1000 ms while countdown was
     * positive. For example, showTime 3 shows "(3s)", then "(2s)" and "(1s)", and on the third
     * tick reaches 0, which makes updateCountdownText slide the strip out.
     */
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countdown > 0) {
                countdown--;
                updateCountdownText();
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    public ReaderCellView(Context context) {
        this(context, null);
    }

    public ReaderCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the layout straight into this FrameLayout and routes all four clickable views to
     * onClick. It applies night-mode alpha at once.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_cell, this, true);
        msgText = (TextView) findViewById(R.id.textView_cellMsg);
        countdownText = (TextView) findViewById(R.id.textView_get);
        iconImage = (ImageView) findViewById(R.id.imageView_cellIcon);
        cellLayout = (LinearLayout) findViewById(R.id.layout_cell);
        singleLayout = (LinearLayout) findViewById(R.id.layout_cellSingle);
        singleLayout.setOnClickListener(this);
        boxFrame = (FrameLayout) findViewById(R.id.fra_box);
        boxImage = (ImageView) findViewById(R.id.image_box);
        boxText = (TextView) findViewById(R.id.tv_box);
        singleImage = (ImageView) findViewById(R.id.imageView_cellSingle);
        singleImage.setOnClickListener(this);
        boxFrame.setOnClickListener(this);
        cellLayout.setOnClickListener(this);

        updateAlpha();
    }

    /**
     * An activity bean wins over a recharge bean when both are present. A null info, or one with
     * neither bean, clears the cell.
     */
    public void setCellInfo(CellRechargeInfo cellInfo) {
        if (cellInfo == null) {
            resetCellState();
            return;
        }
        if (cellInfo.cellActivity != null) {
            setActivityInfo(cellInfo.cellActivity);
        } else if (cellInfo.cellRecharge != null) {
            setRechargeInfo(cellInfo.cellRecharge);
        } else {
            resetCellState();
        }
    }

    /**
     * Same dispatch as setCellInfo, but the chosen setter skips the slide-in, the countdown and
     * any change to visibility.
     */
    public void setCellInfoNoVisible(CellRechargeInfo cellInfo) {
        if (cellInfo == null) {
            resetCellState();
            return;
        }
        if (cellInfo.cellActivity != null) {
            setActivityInfoNoVisible(cellInfo.cellActivity);
        } else if (cellInfo.cellRecharge != null) {
            setRechargeInfoNoVisible(cellInfo.cellRecharge);
        } else {
            resetCellState();
        }
    }

    private void setActivityInfo(CellActivityBean bean) {
        if (bean == null) {
            return;
        }
        // Clearing the other bean keeps onClick and initCountdown from acting on a stale recharge
        // offer.
        rechargeBean = null;
        activityBean = bean;
        if (!TextUtils.isEmpty(bean.msg)) {
            msgText.setText(bean.msg);
        }
        if (!TextUtils.isEmpty(bean.actionName)) {
            actionName = bean.actionName;
        }
        ImageLoader2.getInstance().loadImageWithSize(getContext(), iconImage, bean.img, R.drawable.ic_reader_cell_def);
        ImageLoader2.getInstance().loadImageWithSize(getContext(), singleImage, "", R.drawable.ic_reader_cell_def);
        ImageLoader2.getInstance().loadImageWithSize(getContext(), singleImage, bean.img, R.drawable.ic_reader_cell_def);
        // Must come after activityBean is assigned, because initCountdown inside it reads showTime
        // from whichever bean is set.
        showCellAnimated();
        StatLogger.logActivityShow(activityBean);
    }

    /**
     * Loads the same content as setActivityInfo and still logs a show, but leaves visibility and
     * the countdown untouched.
     */
    private void setActivityInfoNoVisible(CellActivityBean bean) {
        if (bean == null) {
            return;
        }
        rechargeBean = null;
        activityBean = bean;
        if (!TextUtils.isEmpty(bean.msg)) {
            msgText.setText(bean.msg);
        }
        if (!TextUtils.isEmpty(bean.actionName)) {
            actionName = bean.actionName;
        }
        ImageLoader2.getInstance().loadImageWithSize(getContext(), iconImage, bean.img, R.drawable.ic_reader_cell_def);
        ImageLoader2.getInstance().loadImageWithSize(getContext(), singleImage, "", R.drawable.ic_reader_cell_def);
        ImageLoader2.getInstance().loadImageWithSize(getContext(), singleImage, bean.img, R.drawable.ic_reader_cell_def);
        StatLogger.logActivityShow(activityBean);
    }

    /**
     * Mirror of setActivityInfo for recharge offers. It additionally records the first-show time
     * used by the free-limit expiry in refreshBoxVisibility.
     */
    private void setRechargeInfo(CellRechargeBean bean) {
        if (bean == null) {
            return;
        }
        rechargeBean = bean;
        activityBean = null;
        if (!TextUtils.isEmpty(rechargeBean.getTitle())) {
            msgText.setText(rechargeBean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getActionStr())) {
            actionName = bean.getActionStr();
        }
        ImageLoader2.getInstance().loadImageWithSize(getContext(), iconImage, rechargeBean.getImgUrl(), R.drawable.ic_reader_cell_def);
        ImageLoader2.getInstance().loadImageWithSize(getContext(), singleImage, "", R.drawable.ic_reader_cell_def);
        ImageLoader2.getInstance().loadImageWithSize(getContext(), singleImage, rechargeBean.getImgUrl(), R.drawable.ic_reader_cell_def);

        showCellAnimated();

        StatLogger.logRechargeShow();

        // The timestamp is stored only when none exists yet (a stored value of 0 or less), so it
        // keeps the earliest show. The key, built from type and topic id, is the same key
        // refreshBoxVisibility reads back.
        if (rechargeBean.freeLimitTime > 0 && bean.getType() == 32) {
            // remember when this cell was first shown
            String key = "cell_show_" + rechargeBean.getType() + "_" + rechargeBean.getTopicId();
            PrefsManager prefsManager = PrefsManager.defaultInstance();
            if (prefsManager.getLong(key, -1L) <= 0) {
                prefsManager.putLong(key, System.currentTimeMillis());
            }
            freeLimitTime = rechargeBean.freeLimitTime;
        }

    }

    private void setRechargeInfoNoVisible(CellRechargeBean bean) {
        if (bean == null) {
            return;
        }
        rechargeBean = bean;
        activityBean = null;
        if (!TextUtils.isEmpty(rechargeBean.getTitle())) {
            msgText.setText(rechargeBean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getActionStr())) {
            actionName = bean.getActionStr();
        }
        ImageLoader2.getInstance().loadImageWithSize(getContext(), iconImage, rechargeBean.getImgUrl(), R.drawable.ic_reader_cell_def);
        ImageLoader2.getInstance().loadImageWithSize(getContext(), singleImage, "", R.drawable.ic_reader_cell_def);
        ImageLoader2.getInstance().loadImageWithSize(getContext(), singleImage, rechargeBean.getImgUrl(), R.drawable.ic_reader_cell_def);


        StatLogger.logRechargeShow();

        // Same first-show bookkeeping as setRechargeInfo, so a cell loaded without animation still
        // starts its free-limit clock.
        if (rechargeBean.freeLimitTime > 0 && bean.getType() == 32) {
            String key = "cell_show_" + rechargeBean.getType() + "_" + rechargeBean.getTopicId();
            PrefsManager prefsManager = PrefsManager.defaultInstance();
            if (prefsManager.getLong(key, -1L) <= 0) {
                prefsManager.putLong(key, System.currentTimeMillis());
            }
            freeLimitTime = rechargeBean.freeLimitTime;
        }

    }

    /**
     * Makes the cell visible, resets the countdown, hides the single image and box, then slides
     * the strip up from below. The countdown ticks start only when the slide ends.
     */
    public final void showCellAnimated() {
        setCellVisibility(View.VISIBLE);
        initCountdown();

        updateAlpha();

        singleImage.setVisibility(View.INVISIBLE);
        boxFrame.setVisibility(View.GONE);
        cellLayout.setVisibility(View.VISIBLE);

        // Offsetting by its own measured height puts the strip just below its resting place.
        // Before the first layout the height is 0, so no slide is visible.
        cellLayout.setTranslationY(cellLayout.getMeasuredHeight());

        // The cast requires this view to be created with an Activity context, otherwise a
        // ClassCastException is thrown.
        AdManager.trackShow((Activity) getContext(), "ydq", "阅读器", "cell_reader", "阅读器底部cell", rechargeBean);
        cellLayout.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateCountdownText();

                // Removing pending ticks first keeps a single tick chain running when the strip is
                // shown again before the last countdown finished.
                countdownHandler.removeMessages(1);
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * True only when every condition holds: a recharge bean with order retain, a positive read
     * expiry duration, the cell still showing, and a stored order show count below 1.
     */
    public boolean isRetainNeeded() {
        return rechargeBean != null && rechargeBean.isOrderRetain() && rechargeBean.readExpireDuration > 0 && getCellVisibility()
                && PrefsManager.defaultInstance().getOrderShowCount() < 1;
    }

    /**
     * Uses showTime from the current bean, falling back to 4 seconds when it is 0. With no bean
     * set, countdown keeps its previous value. A negative showTime makes the next
     * updateCountdownText hide the strip at once.
     */
    public final void initCountdown() {

        if (rechargeBean != null) {
            countdown = rechargeBean.showTime;
        } else if (activityBean != null) {
            countdown = activityBean.showTime;
        }
        if (countdown == 0) {
            countdown = 4;
        }
        updateCountdownText();
    }

    public final void updateCountdownText() {
        // When neither the strip nor the single image is visible, no text is set and no hide
        // animation starts.
        if (!getCellVisibility()) {
            return;
        }
        if (countdown > 0) {
            countdownText.setText(actionName + "(" + countdown + "s)");
        } else {
            hideCellAnimated();
        }
    }

    public void refreshAlpha() {
        updateAlpha();
    }

    /**
     * Reads the reader's night mode each call and dims the whole view, box included, to half
     * opacity at night.
     */
    public void updateAlpha() {
        ReaderPrefs readerPrefs = ReaderPrefs.getInstance(AppContextHolder.getContext());
        if (readerPrefs.isNightMode()) {
            setAlpha(0.5f);
        } else {
            setAlpha(1.0f);
        }
    }

    public boolean isRechargeCell() {
        return rechargeBean != null && rechargeBean.getType() == 32;
    }

    /**
     * Starts from translation 0 so the slide always runs from the resting position down by the
     * strip's measured height.
     */
    public final void hideCellAnimated() {
        setCellVisibility(View.VISIBLE);
        cellLayout.setVisibility(View.VISIBLE);
        cellLayout.setTranslationY(0);
        cellLayout.animate().translationY(cellLayout.getMeasuredHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end of the slide, the small single image takes the strip's place, and the
                // box appears only if there are awards.
                cellLayout.setVisibility(View.INVISIBLE);
                singleImage.setVisibility(View.VISIBLE);
                if (!ListUtils.isEmpty(awardList)) {
                    boxFrame.setVisibility(View.VISIBLE);
                }
                updateAlpha();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Logs how many milliseconds passed since a recharge click, at most once per click, then
     * re-checks the free-limit expiry and the box.
     */
    public void onCellExit() {
        if (clicked) {
            clicked = false;
            StatLogger.logClickDuration(System.currentTimeMillis() - clickTime);
        }
        refreshBoxVisibility();
    }

    public void cancelCountdown() {
        countdownHandler.removeMessages(1);
    }

    /**
     * The box frame is not counted, so a cell showing only the box reports as hidden.
     */
    public boolean getCellVisibility() {
        return cellLayout.getVisibility() == VISIBLE || singleImage.getVisibility() == VISIBLE;
    }

    public String getCzJson() {
        return rechargeBean != null ? rechargeBean.getUrl() : "";
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fra_box) {
            if (!ListUtils.isEmpty(awardList)) {
                // The dialog is created once and reused. Its bean, state, list and listener are
                // refreshed on every tap.
                if (awardDialog == null) {
                    awardDialog = new AwardDialog((Activity) getContext());
                }
                // Box status codes sent from this class: 1 when a reward is set, 2 on a box tap, 3
                // on a dialog status change and 4 when an award is received.
                reportBoxStatus("2", received);
                awardDialog.activityBean = activityBean;
                awardDialog.received = received;
                awardDialog.setAwardList(awardList);
                awardDialog.setOnAwardListener(new AwardDialog.OnAwardListener() {

                    @Override
                    public void onAwardReceived(boolean receive, String tipMsg, int award) {
                        reportBoxAward("4", true, award);
                        received = receive;
                        boxImage.setSelected(received);
                        boxText.setSelected(received);
                        if (!TextUtils.isEmpty(tipMsg)) {
                            boxText.setText(tipMsg);
                        }
                    }

                    @Override
                    public void onStatusChanged(boolean getAward) {
                        reportBoxStatus("3", getAward);
                    }
                });
            }
        } else if (i == R.id.layout_cell || i == R.id.imageView_cellSingle) {
            // Only one bean is non-null at a time, so at most one of these two branches does work
            // for a given click.
            if (activityBean != null) {
                getCellGetInfo();
                StatLogger.logActivityClick(activityBean, sourceName);
            }
            if (rechargeBean != null) {
                clicked = true;
                clickTime = System.currentTimeMillis();
                // Recharge cells whose bean is not a recharge type are hidden on click.
                // Recharge-type cells stay on screen.
                if (!rechargeBean.isRechargeType()) {
                    setCellVisibility(View.GONE);
                }
                AdManager.trackClick((Activity) getContext(), rechargeBean, "ydq", "cell_reader");
                StatLogger.logRechargeClick(rechargeBean, sourceName);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * onSubscribe runs before the request starts: it hides the cell and shows the host's loading
     * dialog. The network call then runs on the IO scheduler, and the result returns on the main
     * thread, where the dialog is dismissed on both paths.
     */
    private void getCellGetInfo() {
        Single.create(new SingleOnSubscribe<CommonResultInfo>() {
                    @Override
                    public void subscribe(SingleEmitter<CommonResultInfo> singleEmitter) throws Exception {
                        CommonResultInfo commonResultInfo =
                                BookApiService.getInstance(getContext()).getCommonResult(activityBean.actId, activityBean.productIds);
                        singleEmitter.onSuccess(commonResultInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CommonResultInfo>() {
                    @Override
                    public void onSuccess(CommonResultInfo commonResultInfo) {
                        ((ReaderActivity) getContext()).dissMissDialog();
                        // An unsuccessful result leaves the cell hidden but keeps both beans. Only
                        // success or an error clears them. The server's answer is shown either way.
                        if (commonResultInfo.isSuccess()) {
                            resetCellState();
                        }
                        // An empty server message still produces a toast, with empty text.
                        ToastUtils.showShort(TextUtils.isEmpty(commonResultInfo.msg) ? "" : commonResultInfo.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((ReaderActivity) getContext()).dissMissDialog();
                        // A failed request clears both beans, so a later click does nothing until
                        // new cell info arrives.
                        resetCellState();
                        ToastUtils.showShort("出错了，请检查网络是否正常");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setCellVisibility(View.GONE);
                        ((ReaderActivity) getContext()).showDialogByType(2);
                    }
                });
    }

    public void setOnCellVisibilityListener(CellVisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * A reward needs both a non-empty award list and a tip; anything less drops the list and hides
     * the box. Otherwise the box is shown only while the strip is not visible, and status 1 is
     * reported.
     */
    public void setReaderReward(ChapterAwardVo chapterAward) {
        if (chapterAward == null || ListUtils.isEmpty(chapterAward.awardList) || TextUtils.isEmpty(chapterAward.tip)) {
            awardList = null;
            boxFrame.setVisibility(GONE);
        } else {
            awardList = chapterAward.awardList;
            received = chapterAward.receive;
            if (cellLayout.getVisibility() != VISIBLE) { // cell没有显示 显示box
                boxFrame.setVisibility(VISIBLE);
            }
            boxImage.setSelected(chapterAward.receive);
            boxText.setSelected(chapterAward.receive);
            boxText.setText(chapterAward.tip);
            // Makes the outer view visible even when the cell itself is hidden, so the box can be
            // seen.
            setVisibility(VISIBLE);
            updateAlpha();

            reportBoxStatus("1", received);
        }
    }

    public void refreshBoxVisibility() {
        // For a retain-order recharge cell, the strip is hidden once the free limit has passed
        // since the first show. For example, a limit of 24 gives 24 × 3600 × 1000 = 86,400,000 ms,
        // and the long literal keeps this product from overflowing int.
        if (freeLimitTime > 0 && rechargeBean != null && getCellVisibility() && rechargeBean.isOrderRetain()) {
            String key = "cell_show_" + rechargeBean.getType() + "_" + rechargeBean.getTopicId();
            PrefsManager prefsManager = PrefsManager.defaultInstance();
            long showTime = prefsManager.getLong(key, 0L);
            // With no stored first-show time, the method returns here, which also skips the box
            // check below.
            if (showTime <= 0) {
                return;
            }
            // freeLimitTime is in hours
            if (System.currentTimeMillis() - showTime > freeLimitTime * 3600L * 1000) {
                setCellVisibility(View.GONE);
            }
        }
        if (cellLayout.getVisibility() != VISIBLE) { // cell没有显示 显示box
            if (!ListUtils.isEmpty(awardList)) {
                boxFrame.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Hides through setCellVisibility so the listener receives onHide, then drops both beans.
     */
    public final void resetCellState() {
        setCellVisibility(View.GONE);
        rechargeBean = null;
        activityBean = null;
    }

    /**
     * Only VISIBLE touches the outer view. GONE or INVISIBLE hide the strip and the single image
     * but leave the outer view and the box as they are. The listener gets onShow for VISIBLE and
     * onHide for any other value.
     */
    public void setCellVisibility(int visibleState) {
        if (visibleState == View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        cellLayout.setVisibility(visibleState);
        singleImage.setVisibility(visibleState);

        if (visibilityListener != null) {
            if (visibleState == VISIBLE) {
                visibilityListener.onShow();
            } else {
                visibilityListener.onHide();
            }
        }
    }


    /**
     * Encodes receive as "1" for true or "2" for false, and sends the award amount as a decimal
     * string.
     */
    public final void reportBoxAward(String type, boolean receive, int award) {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", type);
        map.put("receive", receive ? "1" : "2");
        map.put("award", award + "");
        AppSdkFacade.getInstance().logEvent("ydqcbox", map, "");
    }

    /**
     * Status events carry an award of 0.
     */
    public final void reportBoxStatus(String type, boolean receive) {
        reportBoxAward(type, receive, 0);
    }


    public interface CellVisibilityListener {
        void onShow();

        void onHide();
    }

}
