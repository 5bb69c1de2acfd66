/*
 * Tests the category screen and its MainTypeContentFragment pages under Robolectric. openTypes
 * starts MainTypeActivity from a bare IssActivity with the server online. addPage instead hosts a
 * single page directly, with its rank types and one category passed as arguments, so a page can be
 * tested without the server's type list. A page has a left adapter of rank types and a right
 * adapter that shows either categories or a rank's books; the tests check loading, clicks, failure
 * handling and a rebuilt view.
 */
package com.tormedex.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.MainTypeBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.api.UrlConfig;
import app.fragment.MainTypeContentFragment;
import testsupport.BookServerRule;

import static testsupport.BookServerRule.offline;
import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The category screen's pages come from the server; a page shows categories or a rank's books. */
@RunWith(RobolectricTestRunner.class)
public class MainTypeActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the category screen from a store screen, as the store's entry does. */
    private static MainTypeActivity openTypes() {
        online();
        IssActivity store = Robolectric.buildActivity(IssActivity.class).setup().get();
        MainTypeActivity.launch(store);
        // The category screen is built from the intent that launch recorded on the store screen.
        return Robolectric.buildActivity(MainTypeActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theServersMainTypesArePagesWithTheServersRankTypes() {
        final MainTypeActivity types = openTypes();
        // The server's two main types become two tabs, "男生" and "女生".
        waitFor(() -> types.tabStrip.getTabCount() == 2);
        assertEquals("男生", types.tabStrip.getTab(0).getText().toString());
        assertEquals("女生", types.tabStrip.getTab(1).getText().toString());
        // Waits for the first content page and for its four rank types from the server; the right
        // list then fills with categories, the second being "悬疑推理".
        waitFor(() -> page(types) != null && page(types).leftAdapter.getItemCount() == 4);
        assertEquals("人气榜", page(types).leftAdapter.items.get(1).title);
        waitFor(() -> page(types).rightAdapter.getItemCount() == 4);
        assertEquals("悬疑推理", ((MainTypeBean.CategoryDetailItemBean) page(types).rightAdapter.items.get(1)).title);
    }

    @Test
    public void aPageShowsItsCategoriesThenARanksBooksAndACategoryOpensItsBooks() {
        online();
        // The type 4 entry with empty ids comes first. Before any click, the right list holds 2
        // items built from the arguments alone.
        final MainTypeContentFragment page = addPage(rankType("分类", 4, "", ""), rankType("人气榜", 3, "r1", "1"));
        assertEquals(2, page.rightAdapter.getItemCount());

        // Zero specs are UNSPECIFIED; measuring and laying out creates the child views that the
        // clicks need.
        page.leftRecyclerView.measure(0, 0);
        page.leftRecyclerView.layout(0, 0, 200, 400);
        // Clicking the rank entry at index 1 loads that rank's books, replacing the categories
        // with four books.
        page.leftRecyclerView.getChildAt(1).performClick();
        waitFor(() -> page.rightAdapter.getItemCount() == 4);
        assertEquals("星海拾荒者", ((BookSimpleBean) page.rightAdapter.items.get(0)).bookName);

        // Clicking the first entry brings the categories back; the grid's child at index 1 is the
        // "c11" category, which opens MainTypeDetailActivity with that cid.
        page.leftRecyclerView.getChildAt(0).performClick();
        RecyclerView grid = page.pullLoadMoreView.getRecyclerView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 1200);
        grid.getChildAt(1).performClick();
        // The detail screen's start is recorded on the application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTypeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c11", opened.getStringExtra("cid"));
    }

    @Test
    public void aFailedNextPageOfARankStopsTheLoadMoreFooter() {
        final MainTypeActivity types = openTypes();
        waitFor(() -> page(types) != null && page(types).leftAdapter.getItemCount() == 4);
        final MainTypeContentFragment page = page(types);
        page.leftRecyclerView.measure(0, 0);
        page.leftRecyclerView.layout(0, 0, 200, 400);
        page.leftRecyclerView.getChildAt(1).performClick();
        waitFor(() -> page.rightAdapter.getItemCount() == 4 && page.rightAdapter.items.get(0) instanceof BookSimpleBean);

        UrlConfig.setTestMode(app, "127.0.0.1:9", true);
        // The load-more state is set as the footer would set it, then the same rank is loaded with
        // more set to true.
        page.pullLoadMoreView.setIsLoadMore(true);
        page.loadData(page.parentId, page.secondId, true);
        waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failure shows "数据加载失败" and turns load-more off, so the footer does not stay in its
        // loading state.
        assertFalse(page.pullLoadMoreView.isLoadMore());
    }

    @Test
    public void aPageWhoseViewIsRebuiltShowsItsRankTypesAndCategoriesAgain() {
        final MainTypeContentFragment page = addPage(rankType("分类", 4, "", ""), rankType("人气榜", 3, "r1", "1"));
        // Detach then attach destroys and recreates the page's views. The adapters must be set on
        // the new left list and still hold their items.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(page.leftAdapter, page.leftRecyclerView.getAdapter());
        assertEquals(2, page.leftAdapter.getItemCount());
        assertEquals(2, page.rightAdapter.getItemCount());
    }

    @Test
    public void offlineAPageWhoseFirstRankTypeLoadsShowsTheRetryPage() {
        // With the server offline, the first rank type's load fails, so the retry view shows and
        // the loading layout is hidden.
        offline();
        MainTypeContentFragment page = addPage(rankType("人气榜", 3, "r1", "1"));
        assertEquals(View.VISIBLE, page.defaultView.getVisibility());
        assertEquals(View.GONE, page.loadingLayout.getVisibility());
    }

    /** A visible page with these rank types and one category (悬疑推理), shown in a store screen. */
    private static MainTypeContentFragment addPage(MainTypeBean.RankTypeBean... ranks) {
        MainTypeBean.CategoryDetailItemBean mystery = new MainTypeBean.CategoryDetailItemBean();
        mystery.cid = "c11";
        mystery.title = "悬疑推理";
        Bundle args = new Bundle();
        // Both lists are wrapped in ArrayList, a Serializable list type, for putSerializable.
        args.putSerializable("rankList", new ArrayList<>(java.util.List.of(ranks)));
        args.putSerializable("categoryList", new ArrayList<>(java.util.List.of(mystery)));
        args.putString("categoryId", "1");
        args.putString("categoryName", "男生");
        args.putString("categoryPos", "0");
        MainTypeContentFragment page = new MainTypeContentFragment();
        page.setArguments(args);
        // The visible hint is set before the page is added, so the page treats itself as shown
        // when its view is created.
        page.setUserVisibleHint(true);
        IssActivity host = Robolectric.buildActivity(IssActivity.class).setup().get();
        // commitNow adds the page synchronously, so its views and adapters exist when it is
        // returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static MainTypeBean.RankTypeBean rankType(String title, int type, String parentId, String secondId) {
        MainTypeBean.RankTypeBean bean = new MainTypeBean.RankTypeBean();
        bean.title = title;
        bean.type = type;
        bean.parentId = parentId;
        bean.secondId = secondId;
        return bean;
    }

    private static MainTypeContentFragment page(MainTypeActivity types) {
        // Returns the first content page among the screen's fragments, or null while none has been
        // added yet.
        for (Fragment f : types.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTypeContentFragment) {
                return (MainTypeContentFragment) f;
            }
        }
        return null;
    }
}
