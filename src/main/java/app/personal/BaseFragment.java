package app.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.iss.app.IssActivity;
import com.tormedex.event.EventMessage;

import app.mvp.BaseView;
import app.popup.ToastUtils;

/**
 * Base of the app's fragments. onCreateView inflates the fragment's view, then runs initView,
 * initData and setListener on it, in that order. The messages and loading dialog go through the
 * host activity ({@link #mActivity}, set in onAttach when the host is an IssActivity).
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The host activity while attached, else null. */
    public IssActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IssActivity) {
            mActivity = (IssActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, savedInstanceState);
        initView(view);
        initData(view);
        setListener(view);
        return view;
    }

    /** Makes the fragment's root view. */
    public abstract View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View view);

    public abstract void initData(View view);

    public abstract void setListener(View view);

    /** Messages from the bus, for fragments that register with EventBusUtils. */
    public void onEventMainThread(EventMessage eventMessage) {
    }

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    /** The page's name in page-view records. */
    public String getName() {
        return getTagName();
    }

    /** The page id in page-view records; pages with their own key fall back to this. */
    public String getPI() {
        return getTagName();
    }

    /** The page's source (its position or parameters) in page-view records. */
    public String getPS() {
        return "";
    }

    /** The page type in page-view records. */
    public String getPageType() {
        return "";
    }

    /** The category the page shows, in page-view records. */
    public String getStatisticCategoryId() {
        return "";
    }

    /** Whether the page records its own page views instead of the default one. */
    public boolean isCustomPv() {
        return false;
    }

    /** The view that takes the status bar's height when the page draws under it, or null. */
    public View getTitleView() {
        return null;
    }

    /** Whether the page draws under the status bar. */
    public boolean getSupportImmerse() {
        return false;
    }

    /** Runs on the main thread: through the host while attached, else posted. */
    public void runOnUiThread(Runnable runnable) {
        if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    @Override
    public void showMessage(int messageId) {
        ToastUtils.showResShort(messageId);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showTextShort(message);
    }

    @Override
    public void showDialog() {
        if (mActivity != null) {
            mActivity.showDialog();
        }
    }

    @Override
    public void showDialog(CharSequence message) {
        if (mActivity != null) {
            mActivity.showDialog(message);
        }
    }

    @Override
    public void showDialogByType(int dialogType) {
        if (mActivity != null) {
            mActivity.showDialogByType(dialogType);
        }
    }

    @Override
    public void showDialogByType(int dialogType, CharSequence message) {
        if (mActivity != null) {
            mActivity.showDialogByType(dialogType, message);
        }
    }

    @Override
    public void dissMissDialog() {
        if (mActivity != null) {
            mActivity.dissMissDialog();
        }
    }
}
