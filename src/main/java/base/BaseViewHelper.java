package base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Builds a BaseView: inflates its layout into it, then runs initView, initData and
 * setClickListener in that order.
 */
public class BaseViewHelper {

    public static void init(BaseView view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup && view.getLayoutRes() != 0) {
            ViewGroup group = (ViewGroup) view;
            LayoutInflater.from(group.getContext()).inflate(view.getLayoutRes(), group, true);
        }
        view.initView();
        view.initData();
        view.setClickListener();
    }
}
