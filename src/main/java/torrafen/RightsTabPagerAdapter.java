/*
 * Backs a ViewPager of rights tabs. setData supplies the tab list and the bean the pages bind to,
 * and instantiateItem builds or reuses one page view per tab type. Views are cached by type, so a
 * page removed by destroyItem is later re-added as the same object with its bound state. setData
 * must run before the pager asks for getCount, since tabItems starts null.
 */
package torrafen;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.dz.lib.utils.ALog;
import com.tormedex.functions.rights.model.TorraFenBean;
import com.tormedex.functions.rights.model.RightsTabItem;
import com.tormedex.functions.rights.ui.components.OpenRightsComp;
import com.tormedex.functions.rights.ui.components.OpenRightsVipComp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 福利中心viewpage adapter
 *
 */
public class RightsTabPagerAdapter extends PagerAdapter {

    public ArrayList<RightsTabItem> tabItems;// tab列表数据
    public HashMap<String, View> viewCache = new HashMap<>();
    public TorraFenBean centerBean;

    public void setData(TorraFenBean centerBean) {
        this.tabItems = centerBean.getRightsItems();
        this.centerBean = centerBean;
    }

    /**
     * Each known type binds a different part of centerBean: svip and vip use their own info, sqk
     * the discount card info and mgk the advert-free info. Any other type gives null.
     */
    public final View createTabView(Context context, RightsTabItem item) {
        String type = item.getType();
        if (TextUtils.equals(type, "svip")) {
            OpenRightsComp comp = new OpenRightsComp(context);
            comp.bindData(centerBean.getSvipInfo());
            return comp;
        } else if (TextUtils.equals(type, "vip")) {
            OpenRightsVipComp comp = new OpenRightsVipComp(context);
            comp.bindData(centerBean.getVipInfo());
            return comp;
        } else if (TextUtils.equals(type, "sqk")) {
            OpenRightsComp comp = new OpenRightsComp(context);
            comp.bindData(centerBean.getDiscount_card_info());
            return comp;
        } else if (TextUtils.equals(type, "mgk")) {
            OpenRightsComp comp = new OpenRightsComp(context);
            comp.bindData(centerBean.getAdvert_free_info());
            return comp;
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view leaves the container but stays in viewCache for reuse.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        ALog.d("TabViewPageAdapter", "getCount:position=" + tabItems.size());
        return tabItems.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabItems.get(position).getTabName();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ALog.d("TabViewPageAdapter", "instantiateItem:position=" + position);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View tabViewContainer = getOrCreateView(container.getContext(),position);
        // An unknown tab type yields null, so an empty View stands in. Such nulls are cached too,
        // so each instantiation for that type makes a fresh empty View.
        if (tabViewContainer == null) {
            tabViewContainer = new View(container.getContext());
        }
        // A cached view may still be attached, and a View can have only one parent, so it is
        // detached first.
        if (tabViewContainer.getParent() != null) {
            container.removeView(tabViewContainer);
        }
        container.addView(tabViewContainer, layoutParams);
        return tabViewContainer;
    }

    public final View getOrCreateView(Context context, int position) {
        RightsTabItem item = tabItems.get(position);
        String type = item.getType();
        if (viewCache.containsKey(type)) {
            return viewCache.get(type);
        }else {
            View tabView = createTabView(context,item);
            viewCache.put(type,tabView);
            return tabView;
        }
    }
}
