/*
 * Tests the reading preference page in two ways. The first runs end to end against the server:
 * launching with "p7" loads the entries through "270", a picked entry is sent as "271", and the
 * recommended book lands in BookDao as shelved. The second feeds a hand-built
 * PreferenceSetBeanInfo to the page and presenter to test the selection rules. Both share that
 * bean: onItemClick changes the isSelect flags on its items, and the presenter builds comma-joined
 * id lists from those flags.
 */
package com.tormedex.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetInfo;
import com.tormedex.database.bean.BookInfo;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.BookDao;
import app.dialog.PreferenceSetDialog;
import app.presenter.PreferenceSetPresenter;
import testsupport.BookServerRule;

import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reading preference page picks preferences and puts the books recommended for them on the shelf. */
@RunWith(RobolectricTestRunner.class)
public class MainPreferenceSetActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedPreferenceRecommendsBooksThatGoOnTheShelf() throws Exception {
        online();
        MainPreferenceSetActivity.launch(app, "p7");
        // launch starts the page from the application context, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        final MainPreferenceSetActivity page = Robolectric.buildActivity(MainPreferenceSetActivity.class, intent).setup().get();
        waitFor(() -> page.adapter.getItemCount() > 0);
        // The launch source "p7" reaches the server as the "from" field of "270".
        assertEquals("p7", server.last("270").pri("from"));

        View row = itemView(page, "科幻未来");
        row.performClick();
        // itemView measures and lays out again, so the second lookup reads the row after the
        // click.
        assertTrue(itemView(page, "科幻未来").isSelected());
        page.confirmView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PreferenceSetDialog);
        // The picked entry's id goes to the server as "c12".
        assertEquals("c12", server.last("271").pri("preferenceIds"));
        PreferenceSetDialog dialog = (PreferenceSetDialog) ShadowDialog.getLatestDialog();
        assertEquals("1003", dialog.getSelectedBooks().get(0).bookId);

        dialog.confirmView.performClick();
        waitFor(() -> page.isFinishing());
        BookInfo book = BookDao.queryBook(app, "1003");
        // After the dialog's confirm, book "1003" is stored with isAddBook 2 and the title the
        // server sent.
        assertEquals(2, book.isAddBook);
        assertEquals("星海拾荒者", book.bookname);
    }

    @Test
    public void anAllEntryStandsForItsGroupAndExcludesTheGroupsOtherPicks() throws Exception {
        // One group with maxNum 2 and four items. "a1" has type "0" and stands for the whole
        // group; "c11", "c12" and "c13" have type "1".
        PreferenceSetBeanInfo bean = new PreferenceSetBeanInfo().parseJSON(new JSONObject("{\"pub\":{\"status\":\"0\"},\"pri\":{\"maxNum\":2,"
                + "\"list\":[{\"sex\":1,\"title\":\"男生\",\"items\":[{\"id\":\"a1\",\"type\":\"0\"},{\"id\":\"c11\",\"type\":\"1\"},{\"id\":\"c12\",\"type\":\"1\"},{\"id\":\"c13\",\"type\":\"1\"}]}]}}"));
        MainPreferenceSetActivity page = Robolectric.buildActivity(MainPreferenceSetActivity.class).setup().get();
        PreferenceSetPresenter presenter = page.presenter;
        // The presenter reads this bean, so it is set before bindListData shows it.
        presenter.beanInfo = bean;
        page.bindListData(bean);
        PreferenceSetInfo.PreferenceSetItemBean all = bean.list.get(0).items.get(0);
        PreferenceSetInfo.PreferenceSetItemBean c11 = bean.list.get(0).items.get(1);

        // Picking the all entry after c11 deselects c11. getSelectedIdsWithAll expands the all
        // entry into its group's ids, giving "c11,c12,c13".
        page.onItemClick(c11);
        page.onItemClick(all);
        assertFalse(c11.isSelect);
        assertEquals("c11,c12,c13", presenter.getSelectedIdsWithAll());

        // Picking c11 again deselects the all entry, and getSelectedIds gives only "c11".
        page.onItemClick(c11);
        assertFalse(all.isSelect);
        assertEquals("c11", presenter.getSelectedIds());

        // With c11 picked, c12 brings the count to the cap of 2, so c13 is refused and the ids
        // stay "c11,c12".
        page.onItemClick(bean.list.get(0).items.get(2));
        page.onItemClick(bean.list.get(0).items.get(3));
        assertFalse("the cap of 2 keeps a third pick out", bean.list.get(0).items.get(3).isSelect);
        assertEquals("c11,c12", presenter.getSelectedIds());
    }

    private static View itemView(MainPreferenceSetActivity page, String title) {
        // A RecyclerView has no child views until it is measured and laid out; exact 1080 by 1920
        // specs give it room to bind its rows.
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            View child = page.recyclerView.getChildAt(i);
            // Each row is cast to TextView; a row of another view type would throw
            // ClassCastException here.
            if (title.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        // Throws when no bound row carries the title.
        throw new AssertionError("no entry " + title);
    }
}
