/*
 * Shows the server's VIP plans in a list whose rows are built in code. Each row has a "立即开通"
 * button that opens the purchase screen for that plan. BaseFragment runs initView before initData,
 * so the adapter is attached before the presenter loads the list. The presenter answers through
 * setVipOpenData, the error and empty states, the progress dialog or the redirect to login. The
 * retry button hides the default view and loads again, and the presenter is destroyed with the
 * view.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.AutoVipActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.view.LanvivioDefaultView;

import java.util.ArrayList;
import java.util.List;

import app.contract.VipOpenView2;
import app.personal.BaseFragment;
import app.presenter.VipOpenPresenter;

/** The "vip" tab of the main screen: the server's VIP plans (248), each opening its purchase page. */
public class VipOpenFragment extends BaseFragment implements VipOpenView2 {
    public VipOpenPresenter presenter;
    public RecyclerView planList;
    public LanvivioDefaultView defaultView;
    /**
     * The rows' data, which setVipOpenData replaces in full.
     */
    public final List<VipOpenListBeanInfo.VipOpenListBean> plans = new ArrayList<>();

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip_open, container, false);
    }

    @Override
    public void initView(View view) {
        planList = view.findViewById(R.id.rv_vip_plans);
        defaultView = view.findViewById(R.id.defaultview_nonet);
        planList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row is a horizontal LinearLayout whose child 0 is the plan text and whose child 1
        // is the open button. onBindViewHolder finds them by these indexes, so their order must
        // stay as built.
        planList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setPadding(40, 36, 40, 36);
                // A width of 0 with weight 1 lets the text take all the width the button leaves.
                // The padding values are pixels, not dp.
                row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView open = new TextView(parent.getContext());
                open.setText("立即开通");
                open.setTextColor(Color.WHITE);
                open.setBackgroundColor(Color.parseColor("#D5921D"));
                open.setPadding(24, 12, 24, 12);
                row.addView(open);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                VipOpenListBeanInfo.VipOpenListBean plan = plans.get(position);
                LinearLayout row = (LinearLayout) holder.itemView;
                ((TextView) row.getChildAt(0)).setText(plan.name + "  ¥" + plan.price_cur + "\n" + plan.priceDes + "  " + plan.deadline);
                // The listener is set again on every bind, so a recycled row opens the plan it
                // currently shows, passing planId, id and name.
                row.getChildAt(1).setOnClickListener(v -> AutoVipActivity.launch(getActivity(), plan.planId, plan.id, plan.name));
            }

            @Override
            public int getItemCount() {
                return plans.size();
            }
        });
    }

    @Override
    public void initData(View view) {
        presenter = new VipOpenPresenter(this);
        presenter.loadVipOpenList();
    }

    @Override
    public void setListener(View view) {
        defaultView.setOperClickListener(v -> {
            defaultView.setVisibility(View.GONE);
            presenter.loadVipOpenList();
        });
    }

    @Override
    public void setVipOpenData(VipOpenListBeanInfo info) {
        // The whole list is replaced rather than appended, so reloading after a retry shows no
        // duplicate plans.
        defaultView.setVisibility(View.GONE);
        plans.clear();
        plans.addAll(info.getShowVipPackageList());
        planList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showDataError(String message) {
        // The message is not shown; the error uses the same showState(false) state that the retry
        // button hides.
        defaultView.showState(false);
    }

    @Override
    public void showEmpty() {
        defaultView.showState(true);
    }

    @Override
    public void showLoadProgress() {
        showDialogByType(1);
    }

    @Override
    public void dissLoadProgress() {
        dissMissDialog();
    }

    /** Buying VIP needs a signed-in user here. */
    @Override
    public void vipOpenIntoLogin() {
        // The loading dialog is closed first so it isn't left behind the login screen.
        dissMissDialog();
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @Override
    public void onDestroyView() {
        // The presenter is destroyed before super.onDestroyView, while the views it could still
        // call exist.
        presenter.destroy();
        super.onDestroyView();
    }
}
