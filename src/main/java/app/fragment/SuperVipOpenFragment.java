/*
 * Lets the user buy super VIP from data passed in the "svipinfo" argument: it fills a pay-way list
 * and a price list and loads a header image. The order button creates an order through
 * PayPresenter, but only once the agreement checkbox is ticked. Choosing a pay way comes back
 * through showPayWay, which marks that way selected and swaps in its price list. When the data is
 * missing or has no pay ways, an empty state is shown instead, with a button that posts a store
 * event and closes the activity. Page views are logged manually on every resume.
 */
package app.fragment;

import app.presenter.PayPresenter;

import app.adapter.PriceAdapter;
import app.adapter.PayWayAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.SuperVipBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.CustomerListView;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.ElasticScrollView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import app.common.PrefsManager;
import app.common.ImageLoader2;
import app.common.StringFormatter;

import app.dialog.TipsDialog2;

import app.popup.ToastUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import app.contract.VipOpenView;
import app.core.AppContextHolder;
import app.common.AppSdkFacade;
import app.common.TrackParams;
import util.UrlBuilder;
import app.personal.BaseFragment;

@SensorsDataFragmentTitle(title = "OpenSuperVipFragment")
public class SuperVipOpenFragment extends BaseFragment implements VipOpenView {

    public CustomerListView vipPriceList;
    public PriceAdapter priceAdapter;
    public Button orderButton;
    public ImageView topImage;
    public TextView vipStoreLink;
    public RecyclerView payWayList;
    public PayPresenter payPresenter;
    public PayWayAdapter payWayAdapter;
    public LanvivioDefaultView defaultView;
    public CheckBox agreementCheck;
    public TextView agreementText;
    public ElasticScrollView contentScroll;
    public RelativeLayout checkboxLayout;
    /**
     * Filled by loadSuperVipData; the rule link reads its rule text when clicked.
     */
    public SuperVipBean superVipInfo;

    @Override
    public boolean isCustomPv() {
        // Returning true pairs with trackPageView, which logs the page view on each onResume.
        return true;
    }

    @Override
    public String getTagName() {
        return "OpenSuperVipFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_super_vip, container, false);
    }

    @Override
    public void initData(View inflateView) {
        // The adapters are set on views found in initView, so those lookups must already be done.
        payPresenter = new PayPresenter(this);
        priceAdapter = new PriceAdapter(this);//列表布局
        vipPriceList.setAdapter(priceAdapter);
        payWayAdapter = new PayWayAdapter(this);//列表布局
        payWayList.setAdapter(payWayAdapter);
        loadSuperVipData();
    }

    @Override
    public void initView(View inflateView) {
        vipPriceList = inflateView.findViewById(R.id.listview_vip_price_list);
        orderButton = inflateView.findViewById(R.id.bt_order);
        topImage = inflateView.findViewById(R.id.img_super_top);
        vipStoreLink = inflateView.findViewById(R.id.tv_go_vip_store);
        payWayList = inflateView.findViewById(R.id.rcy_pay_way);
        defaultView = inflateView.findViewById(R.id.defaultview_nonet);
        payWayList.setLayoutManager(new LinearLayoutManager(getContext()));

        //vip协议
        agreementCheck = inflateView.findViewById(R.id.cb_agreement);
        agreementText = inflateView.findViewById(R.id.tv_vip_agreement);
        contentScroll = inflateView.findViewById(R.id.esv_content);
        checkboxLayout = inflateView.findViewById(R.id.rl_checkbox);
    }

    @Override
    public void setListener(View inflateView) {
        vipStoreLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsDialog2 tipsDialog2 = new TipsDialog2(getHostActivity());
                // Shows the rule text from superVipInfo in a tips dialog.
                tipsDialog2.showTips(superVipInfo.getSuperVipRule(), "什么是超级VIP？");
            }
        });
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the agreement unticked, the scroll view jumps to the checkbox row's y
                // position and a toast asks for agreement; no order is created.
                if (!agreementCheck.isChecked()) {
                    int y = (int) checkboxLayout.getY();
                    contentScroll.scrollTo(0, y);
                    ToastUtils.showTextShort(getResources().getString(R.string.agree_vip_protocol));
                    return;
                }
                // With no price selected, the click does nothing.
                SuperMoneyBean deal = priceAdapter.getSelectedMoney();
                if (deal != null) {
                    ALog.log(deal.getId() + " ::: " + deal.getName() + " ::: " + deal.getDeadline() + " ::: " + deal.getType());
                    payPresenter.createOrder(deal);
                }
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVipAgreement();
            }
        });
    }

    @Override
    public void setVipOpenData(VipOpenListBeanInfo vipExeInfoStateBean) {

    }

    @Override
    public void showDataError(String errorInfo) {
        // Builds the empty state: an empty image, a title, a button text and an operation state of
        // 0. The errorInfo argument is not used.
        defaultView.setImageviewMark(R.drawable.ic_default_empty);
        defaultView.settextViewTitle(getActivity().getString(R.string.string_vip_empty));
        defaultView.setTextviewOper(getActivity().getString(R.string.str_go_store));
        defaultView.setOprateTypeState(0);
        defaultView.setVisibility(View.VISIBLE);
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("event_bookstore_type", "store");
                // Posts a bundle with "event_bookstore_type" set to "store" under code 30025, then
                // closes the hosting activity.
                EventBusUtils.sendMessage(30025, "MainShelfPresenterImpl", bundle);
                finishActivity();
            }
        });

    }

    @Override
    public void showVipOpenItem(VipOpenListBeanInfo.VipOpenListBean beanInfo) {


    }

    @Override
    public void setSuperMoney(SuperMoneyBean beanInfo) {
    }

    @Override
    public void showPayWay(SuperPayWayBean payWayBeanInfo) {
        // The pay way is marked selected first, then the price list is replaced with that way's
        // packages.
        payWayAdapter.setSelectedPayWay(payWayBeanInfo);
        //vip套餐
        updatePriceList(payWayBeanInfo);
    }

    @Override
    public void showPayResult(String result) {

    }

    @Override
    public void showLoadProgress() {

    }

    @Override
    public void dissLoadProgress() {

    }

    @Override
    public SuperMoneyBean getSuperMoney() {
        // Returns null while the adapter does not exist yet, or when nothing is selected.
        return priceAdapter != null ? priceAdapter.getSelectedMoney() : null;
    }

    @Override
    public void setSelection(int i) {
        // Selects price row i in the price adapter, then refreshes the pay-way list.
        priceAdapter.setSelected(false, i);
        payWayAdapter.notifyDataSetChanged();
    }

    /**
     * 加载上一个界面传过来的超级vip信息。
     */
    public final void loadSuperVipData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            superVipInfo = (SuperVipBean) bundle.getSerializable("svipinfo");
        }
        // Missing arguments or a missing bean lead to the empty state, and no header image is
        // loaded.
        if (superVipInfo == null) {
            showDataError("");
            return;
        }
        List<SuperPayWayBean> res = superVipInfo.getVipList();
        // The first pay way's packages seed the price list, using different flags from
        // updatePriceList.
        if (res != null && res.size() > 0) {
            //vip套餐
            priceAdapter.setMoneyList(res.get(0).getMoneyList(), false, true);
            payWayAdapter.addItems(res);
        } else {
            // An empty pay-way list also shows the empty state, but the header image below is
            // still loaded.
            showDataError("");
        }
        ImageLoader2.getInstance().loadImageForActivity(getActivity(), topImage, superVipInfo.getSuperVipImg(), R.drawable.ic_discover_net_bk);
    }

    @Override
    public void hideLoaddingDialog() {

    }

    @Override
    public void showLoaddingDialog() {

    }

    public final void updatePriceList(SuperPayWayBean res) {
        List<SuperMoneyBean> dearlist = res.getMoneyList();
        priceAdapter.setMoneyList(dearlist, true, false);
    }

    @Override
    public Activity getHostActivity() {
        // Returns null when the activity is gone or finishing, so callers receive null in those
        // cases.
        if (getActivity() != null && !getActivity().isFinishing()) {
            return getActivity();
        }
        return null;
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * Opens the VIP agreement page. The stored URL gets the UTF-8 encoded app name, company name
     * and company legal name, plus the current time in milliseconds. If any step throws, vipUrl
     * keeps the parameters added before that step, and the page is still opened.
     */
    public final void openVipAgreement() {
        Intent intent = new Intent(getContext(), CenterDetailActivity.class);
        String vipUrl = PrefsManager.getInstance(getContext()).getVipAgreementUrl();
        try {
            vipUrl = UrlBuilder.addParam(vipUrl, "appname", URLEncoder.encode(AppContextHolder.getAppName(getContext()), "utf-8"));
            vipUrl = UrlBuilder.addParam(vipUrl, "company", URLEncoder.encode(StringFormatter.getCompanyName(getContext()), "utf-8"));
            vipUrl = UrlBuilder.addParam(vipUrl, "companyl", URLEncoder.encode(StringFormatter.getCompanyLegalName(getContext()), "utf-8"));
            vipUrl = UrlBuilder.addParam(vipUrl, "time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            ALog.logException(e);
        }
        intent.putExtra("url", vipUrl);
        intent.putExtra("notiTitle", "vip会员协议");
        getContext().startActivity(intent);
        IssActivity.showActivity(getContext());
    }

    public final void trackPageView() {
        // Adds the common tracking parameters to an empty map and logs a page view under this
        // fragment's name.
        HashMap<String, String> params = TrackParams.appendCommon(new HashMap());
        AppSdkFacade.getInstance().logPv(getName(), params, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the agreement page, so each return counts
        // as another page view.
        trackPageView();
    }
}
