/*
 * Robolectric tests for the reader's bottom cell view: its offer text and countdown, its award box
 * and award dialog, and the one-tap offer. Each test opens book 1001 through
 * ReaderActivityTest.openReader and polls view state with waitFor. The BookServerRule records
 * requests, so the tests can check which chapterId, actId and productIds were sent under the keys
 * "371" and "372". Two tests first run payTheOffersRecharge, which registers a user and pays from
 * the recharge page, so that a claim adds to the balance. They then check that a repeat claim is
 * refused and that the already-claimed box sends no second request.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dzrecharge.constant.RechargeAction;
import com.lanvivio.aikan.R;
import com.tormedex.bean.AwardVo;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.view.reader.ReaderCellView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import app.api.BookApiService;
import app.common.RegisterManager;
import app.dialog.AwardDialog;
import app.paycenter.RechargeDispatcher;
import app.presenter.PayHelper;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.BookServerRule.waitFor;

/** The reader's bottom cell, its countdown, award box and offer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ReaderCellTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCellShowsTheChaptersOfferThenFoldsToItsAwardBoxAndTakesTheOfferOnATap() throws Exception {
        ReaderActivity reader = ReaderActivityTest.openReader(app, "1001", null);
        final ReaderCellView cell = reader.findViewById(R.id.reader_cell);
        // The cell and its inner layout only become visible once the offer has loaded, so both are
        // awaited before any of its texts are read.
        waitFor(() -> cell.getVisibility() == View.VISIBLE && cell.cellLayout.getVisibility() == View.VISIBLE);
        // The offer request names the opening chapter, 1001001, because the reader was opened with
        // no chapter.
        assertEquals("1001001", server.last("371").pri("chapterId"));
        assertEquals("充值6元，加赠300看点", cell.msgText.getText().toString());
        // The countdown text is read right after the cell appears, while it still shows its
        // starting value of 5 seconds.
        assertEquals("领取(5s)", cell.countdownText.getText().toString());

        // When the countdown is over the cell folds: the box frame shows, together with the single
        // image used for the one-tap offer.
        waitFor(() -> cell.boxFrame.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cell.singleImage.getVisibility());
        cell.boxFrame.performClick();
        // Clicking the box frame shows an AwardDialog, and its receive button sends the claim.
        AwardDialog dialog = (AwardDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.award_receive).performClick();
        // The claim request and its toast both arrive asynchronously, so the wait covers both
        // before asserting.
        waitFor(() -> server.last("372") != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("c1", server.last("372").pri("actId"));
        assertNotEquals("", ShadowToast.getTextOfLatestToast().toString());
        // No recharge was paid in this test, so the box image is not selected after this claim.
        assertFalse(cell.boxImage.isSelected());

        // Clearing the toast makes the next wait see only the toast raised by the single-image
        // tap.
        ShadowToast.reset();
        cell.singleImage.performClick();
        // The second "372" request comes from the single-image tap and carries productIds "m6"
        // rather than an actId; afterwards the image is gone.
        waitFor(() -> server.requests("372").size() == 2 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("m6", server.last("372").pri("productIds"));
        assertNotEquals("", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(View.GONE, cell.singleImage.getVisibility());
    }

    @Test
    public void afterTheOffersRechargeIsPaidItsAwardIsTakenOnceIntoTheBalance() throws Exception {
        // Paying first makes the award claimable, and the balance is then expected to read 900
        // after the 300-point claim.
        payTheOffersRecharge();
        ReaderActivity reader = ReaderActivityTest.openReader(app, "1001", null);
        final ReaderCellView cell = reader.findViewById(R.id.reader_cell);
        waitFor(() -> cell.getVisibility() == View.VISIBLE && cell.cellLayout.getVisibility() == View.VISIBLE);
        // Tapping the cell's layout, rather than the box, claims the award directly and raises the
        // success toast.
        cell.cellLayout.performClick();
        waitFor(() -> "领取成功，获得300看点".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(900, BookApiService.getInstance(app).getUserInfo().remain);
        // Asking the API again for act c1 and product m6 returns the already-claimed message, so
        // the award can be taken only once.
        assertEquals("已经领取过了", BookApiService.getInstance(app).getCommonResult("c1", "m6").msg);
    }

    @Test
    public void theAwardBoxListsTheAwardItsClaimCreditsAndShowsItClaimedOnTheNextChapter() throws Exception {
        payTheOffersRecharge();
        ReaderActivity reader = ReaderActivityTest.openReader(app, "1001", null);
        final ReaderCellView cell = reader.findViewById(R.id.reader_cell);
        waitFor(() -> cell.boxFrame.getVisibility() == View.VISIBLE);
        cell.boxFrame.performClick();
        AwardDialog dialog = (AwardDialog) ShadowDialog.getLatestDialog();
        // The first child of the dialog's award list is a TextView that names the 300-point award.
        assertEquals("看点 ×300", ((TextView) ((ViewGroup) dialog.findViewById(R.id.award_list)).getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.award_receive).performClick();
        waitFor(() -> "领取成功，获得300看点".equals(ShadowToast.getTextOfLatestToast()));
        // After a paid claim the box image is selected, unlike in the first test, where nothing
        // was paid.
        assertTrue(cell.boxImage.isSelected());
        assertEquals(900, BookApiService.getInstance(app).getUserInfo().remain);

        // Keeps the current list reference; once a different list object appears after the page
        // turn, the awards were loaded again for the next chapter.
        final List<AwardVo> claimed = cell.awardList;
        ReaderActivityTest.turnPastTheChapter(reader.getReaderLayout());
        waitFor(() -> cell.awardList != null && cell.awardList != claimed);
        assertEquals("1001002", server.last("371").pri("chapterId"));
        // On chapter 1001002 the box is still selected, and its dialog's receive button shows that
        // the award has already been claimed.
        assertTrue(cell.boxImage.isSelected());
        cell.boxFrame.performClick();
        TextView receive = ShadowDialog.getLatestDialog().findViewById(R.id.award_receive);
        assertEquals("已领取", receive.getText().toString());
        // Clicking the claimed button only closes the dialog, so the count of "372" requests stays
        // at one.
        receive.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.requests("372").size());
    }

    /** A registered user pays the 6元 recharge the reader cell's offer names, from the recharge page. */
    private void payTheOffersRecharge() {
        // Registration comes first, so the recharge is paid by a registered user.
        RegisterManager.getInstance().register(new HashMap<>(), app, true);
        RechargeDispatcher.setPaidForTest(true);
        // A plain Activity is built only to launch the recharge page; its captured started intent
        // then builds RechargeListActivity.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // The action is passed as RECHARGE.ordinal(), an int; the null and empty arguments are
        // left as given.
        PayHelper.startRecharge(mine, null, "PersonCenter", "个人中心", RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
        RechargeListActivity page = Robolectric.buildActivity(RechargeListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // The selected amount loads asynchronously, and the recharge button is only pressed once
        // it is set.
        waitFor(() -> page.getSelectMoneyBean() != null);
        page.rechargeButton.performClick();
        // The tests open the reader only after the recharge page has finished.
        waitFor(page::isFinishing);
    }
}
