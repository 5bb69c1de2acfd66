/*
 * Robolectric tests drive MainStoreFragment and its child StoreChannelFragment pages against the
 * fake server of BookServerRule, which the static online() and offline() switch before a screen is
 * opened. Tabs are read from store.channels and tabStrip. Sections are read from each channel
 * fragment's adapter, which loadNextPage extends until noMorePages is set. Clicks are checked
 * through the intent that the host's shadow records as the next started activity.
 * AppContext.setStoreTempletsInfo(null) clears the shared store templets first, so a load cannot
 * reuse channels set by an earlier one.
 */
package com.tormedex.fragment.main;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.tormedex.AppContext;
import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.CommenSingleBookView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.BookDao;
import testsupport.BookServerRule;

import static testsupport.BookServerRule.offline;
import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store tab shows the server's channels, pages a channel's sections and opens a book. */
@RunWith(RobolectricTestRunner.class)
public class MainStoreFragmentTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @Test
    public void theChannelsAndTheFirstChannelsSectionsComeFromTheServerAndTheLastPageFollows() {
        online();
        AppContext.setStoreTempletsInfo(null);
        final MainStoreFragment store = open();
        IssActivity host = (IssActivity) store.getActivity();
        // The channels arrive asynchronously, so waitFor polls until some exist; the tab order
        // must match the order in the server's channel list.
        waitFor(() -> store.channels.size() > 0);
        assertEquals("男生", store.tabStrip.getTab(0).getText().toString());
        assertEquals("漫画", store.tabStrip.getTab(1).getText().toString());
        assertEquals("精选", store.tabStrip.getTab(2).getText().toString());

        // Channel pages are child fragments created only after the channels arrive, so index 0 is
        // the first channel's fragment.
        waitFor(() -> !store.getChildFragmentManager().getFragments().isEmpty());
        final StoreChannelFragment first = (StoreChannelFragment) store.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> first.adapter.getItemCount() > 0);
        // subList(0, 3) throws if fewer than three sections arrived; the paging step below expects
        // exactly one more section, making four.
        assertEquals(List.of("主编力荐", "悬疑精选", "科幻新星"), titles(first.adapter.sections).subList(0, 3));

        // The second page must be asked for with pageCode "ch_boy:2", the channel id followed by
        // the next page number.
        first.loadNextPage();
        waitFor(() -> first.adapter.getItemCount() == 4);
        assertEquals("限时免费", first.adapter.sections.get(3).title);
        assertTrue(server.requests("260").stream().anyMatch(call -> "ch_boy:2".equals(call.pri("pageCode"))));
        // The page after that adds nothing: noMorePages gets set and the count stays at four, so
        // an empty page must neither add sections nor clear them.
        first.loadNextPage();
        waitFor(() -> first.noMorePages);
        assertEquals(4, first.adapter.getItemCount());

        // No layout pass has run on the list yet, so it is measured and laid out at 720 by 4000
        // pixels to create child views before anything is clicked.
        RecyclerView list = first.getView().findViewById(R.id.rv_store_channel);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // Child 0 of the list is the first section's row; its child at index 1 must be the view of
        // that section's first book, whose id is compared below.
        View firstBook = ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(1);
        firstBook.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.adapter.sections.get(0).items.get(0).id, opened.getStringExtra("bookId"));
    }

    @Test
    public void theEntriesChannelsSectionsOpenTheScreensOfTheirActions() {
        online();
        IssActivity host = Robolectric.buildActivity(IssActivity.class).setup().get();
        // The ch_more channel's sections each carry a different action, and the loop below clicks
        // the more link of each one in list order.
        final StoreChannelFragment entries = StoreChannelFragment.newInstance("ch_more", "精选", "2", "", 1, "", false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, entries).commitNow();
        // The pages after the first follow while the list's end is on screen, also when it is brought there without a scroll.
        RecyclerView list = entries.getView().findViewById(R.id.rv_store_channel);
        // Scrolling to the last item on every poll keeps the end in view while pages are appended,
        // until the fragment reports noMorePages.
        waitFor(() -> {
            list.scrollToPosition(entries.adapter.getItemCount() - 1);
            return entries.noMorePages;
        });
        // At 4000 pixels high all nine sections have to be laid out; if fewer rows were created,
        // the loop would open fewer screens and the list comparison would fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> opened = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.tv_section_more).performClick();
            intents.add(shadowOf(host).getNextStartedActivity());
            // replaceAll drops everything up to the last dot, so
            // "com.tormedex.activity.RankTopActivity" becomes "RankTopActivity", whether or not
            // the short name keeps its package prefix.
            opened.add(intents.get(i).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        assertEquals(List.of("RankTopActivity", "MainTypeActivity", "MainTypeDetailActivity", "CommonStorePageActivity", "LoginActivity",
                "AutoVipActivity", "CommonTwoLevelActivity", "StepActivity", "PeldeRexActivity"), opened);

        // intents.get(3) is the fourth section's intent, the one that opens
        // CommonStorePageActivity; starting it must load the channel named by the action, checked
        // as channelId "6".
        final CommonStorePageActivity library = Robolectric.buildActivity(CommonStorePageActivity.class, intents.get(3)).setup().get();
        waitFor(() -> library.channelFragment.adapter.getItemCount() == 1);
        assertEquals("6", server.last("258").pri("channelId"));
        assertEquals("会员书库", library.channelFragment.adapter.sections.get(0).title);
        assertEquals(2, library.channelFragment.adapter.sections.get(0).items.size());
        assertEquals("星海拾荒者", library.channelFragment.adapter.sections.get(0).items.get(0).title);
    }

    @Test
    public void aStoreBookWithoutACoverIsListedWithItsTitle() throws Exception {
        // The sub-templet has only an id and a title and no cover, and the row must still bind and
        // show that title.
        CommenSingleBookView row = new CommenSingleBookView(null, Robolectric.buildActivity(IssActivity.class).setup().get());
        row.bindTemplet(new TempletInfo(), new SubTempletInfo().parseJSON(new JSONObject("{\"id\":\"1001\",\"title\":\"雾港来信\"}")), 0, 0);
        assertEquals("雾港来信", row.titleView.getText().toString());
    }

    @Test
    public void readingAShelfBookWhoseChapterIsNotStoredLeavesNoProgressDialog() throws Exception {
        BookInfo book = new BookInfo();
        book.bookid = "1001";
        book.bookname = "雾港来信";
        book.currentCatelogId = "1001001";
        BookDao.saveBook(RuntimeEnvironment.getApplication(), book);
        IssActivity host = Robolectric.buildActivity(IssActivity.class).setup().get();
        StoreChannelFragment channel = StoreChannelFragment.newInstance("ch_boy", "男生", "0", "", 0, "", false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, channel).commitNow();
        // The presenter is called directly and runs synchronously, so the dialog is checked right
        // away without waiting.
        channel.presenter.onSubTempletClick(new SubTempletInfo().parseJSON(new JSONObject("{\"id\":\"1001\",\"action\":{\"type\":\"4\"}}")));
        assertFalse(host.dialogLoading.isShowing());
    }

    /**
     * Returns the section titles in the same order as the sections, one title for each.
     */
    private static List<String> titles(List<TempletInfo> sections) {
        List<String> out = new ArrayList<>();
        for (TempletInfo t : sections) {
            out.add(t.title);
        }
        return out;
    }

    @Test
    public void offlineTheCachedChannelsAreShownAndWithoutThemTheNoNetworkPage() {
        AppContext.setStoreTempletsInfo(null);
        offline();
        MainStoreFragment empty = open();
        // With no network and no stored channels, defaultView becomes visible and channels stays
        // empty.
        waitFor(() -> empty.defaultView.getVisibility() == View.VISIBLE);
        assertEquals(0, empty.channels.size());

        online();
        MainStoreFragment loaded = open();
        waitFor(() -> loaded.channels.size() == 3);
        // Clearing the shared templets after the online load means the third fragment's three
        // channels must come from what that load stored elsewhere, and defaultView must stay
        // hidden.
        AppContext.setStoreTempletsInfo(null);
        offline();
        MainStoreFragment cached = open();
        waitFor(() -> cached.channels.size() == 3);
        assertEquals("男生", cached.tabStrip.getTab(0).getText().toString());
        assertEquals(View.GONE, cached.defaultView.getVisibility());
    }

    /**
     * commitNow attaches the fragment synchronously, so its view exists when it is returned; every
     * call uses a fresh host activity.
     */
    private static MainStoreFragment open() {
        IssActivity host = Robolectric.buildActivity(IssActivity.class).setup().get();
        MainStoreFragment store = new MainStoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        return store;
    }
}
