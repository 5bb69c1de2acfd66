/*
 * Shows a reader retention dialog that cannot be cancelled and displays a countdown number. Its
 * claim button requests a reward for the host's current book over the network. The request runs on
 * the RxJava io scheduler and reports on the main thread. Its Disposable is kept in requestManager
 * so that dismiss() can dispose it, which stops the result callbacks if the dialog closes first.
 * The listener hears onCancel when the close button is pressed and onConfirm only after a
 * successful request. A failed request only shows a toast and leaves the dialog open, so the user
 * can press again. Every analytics call carries the book-id map from buildParams.
 */
package app.dialog;

import app.api.BookApiService;
import app.popup.ToastUtils;
import app.presenter.ReaderPresenter;
import app.common.AppSdkFacade;

import io.reactivex.SingleEmitter;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleObserver;

import rx.disposable.DisposableManager;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.UserGrowBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;

public class ReaderOrderRetainDialog extends AbsDialog {

    public ImageView getButton;
    public ImageView closeButton;
    public TextView timeText;

    /**
     * Holds the reward request in flight; dismiss() disposes everything in it.
     */
    public DisposableManager requestManager = new DisposableManager();
    /**
     * Supplies the activity the dialog attaches to and the book id used in both the reward request
     * and the analytics params.
     */
    public ReaderPresenter host;
    public RetainListener listener;

    /**
     * The host's activity is read before the layout is set, so the presenter must already have
     * one.
     */
    public ReaderOrderRetainDialog(ReaderPresenter host) {
        super(host.getActivity(), R.style.dialog_normal);
        this.host = host;
        setContentView(R.layout.dialog_reader_order_retain);
        setProperty(1, 1);
    }

    @Override
    public void initData() {
        // Back presses and outside taps do nothing, so the dialog closes only through the close
        // button or a successful claim.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        timeText = (TextView) findViewById(R.id.tvTime);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        getButton = (ImageView) findViewById(R.id.ivGet);
    }


    @SuppressLint("SetTextI18n")
    public void showWithCountdown(int time) {
        // Dismissing first when already visible restarts the dialog, so a repeated call logs a
        // fresh show event. The value is shown as given, for example 30 becomes the text "30";
        // nothing in this class counts it down.
        if (isShowing()) {
            dismiss();
        }
        super.show();
        AppSdkFacade.getInstance().logEvent("ydq_dgwl_show", buildParams(), null);

        //展示
        timeText.setText(time + "");
    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is already closed when the listener's onCancel runs.
                dismiss();
                AppSdkFacade.getInstance().logClick("ydqdgwl", "qx", null, buildParams(), null);
                //取消
                if (listener != null) {
                    listener.onCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog stays open while the request runs; it is dismissed only in onSuccess.
                AppSdkFacade.getInstance().logClick("ydqdgwl", "qr", null, buildParams(), null);
                requestReward();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void requestReward() {
        Single.create(new SingleOnSubscribe<UserGrowBean>() {
            @Override
            public void subscribe(SingleEmitter<UserGrowBean> scriptEmitter) throws Exception {
                // Runs on an io thread because of subscribeOn below. A null or unsuccessful bean
                // becomes an error, and an exception thrown here also reaches onError, so every
                // failure ends in the same toast.
                PublicBean publicBean = BookApiService.getDefaultInstance().getUserGrow("10",
                        host.getBookId(), null);
                if (publicBean != null && publicBean.isSuccess()) {
                    ((SingleEmitter) scriptEmitter).onSuccess(publicBean);
                } else {
                    scriptEmitter.onError(new RuntimeException());
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<UserGrowBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Storing the handle under a fixed key lets dismiss() cancel the request
                        // through requestManager.
                        requestManager.put("requestGet", disposable);
                    }

                    @Override
                    public void onSuccess(UserGrowBean userGrowBean) {
                        AppSdkFacade.getInstance().logEvent("ydq_dgwl_lqcg", buildParams(), null);

                        //领取成功
                        ToastUtils.showTextShort("恭喜你,领取成功");
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        // The listener runs before dismiss, and dismiss then disposes the finished
                        // request.
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        //领取失败
                        AppSdkFacade.getInstance().logEvent("ydq_dgwl_lqsb", buildParams(), null);
                        ToastUtils.showTextShort("领取失败");
                        ALog.logThrowable(throwable);
                    }
                });
    }

    @NonNull
    public final HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", host.getBookId());
        return params;
    }

    public void setRetainListener(RetainListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing after super.dismiss() drops any reward request still pending, so its callbacks
        // do not run against a closed dialog.
        requestManager.disposeAll();
    }

    /**
     * Callbacks from the dialog to its owner, set through setRetainListener. Null is allowed,
     * because every call site checks for it.
     */
    public interface RetainListener {
        void onConfirm();

        void onCancel();
    }
}
