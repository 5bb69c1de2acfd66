package com.tormedex.activity.reader;

import android.app.Application;
import android.view.View;

import com.lanvivio.aikan.R;
import com.tormedex.view.reader.ReaderCellView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.AwardDialog;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.BookServerRule.waitFor;

/** J11.7: the reader's bottom cell, its countdown, award box and offer. */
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
        waitFor(() -> cell.getVisibility() == View.VISIBLE && cell.cellLayout.getVisibility() == View.VISIBLE);
        assertEquals("1001001", server.last("371").pri("chapterId"));
        assertEquals("充值6元，加赠300看点", cell.msgText.getText().toString());
        assertEquals("领取(5s)", cell.countdownText.getText().toString());

        waitFor(() -> cell.boxFrame.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cell.singleImage.getVisibility());
        cell.boxFrame.performClick();
        AwardDialog dialog = (AwardDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.award_receive).performClick();
        waitFor(() -> server.last("372") != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("c1", server.last("372").pri("actId"));
        assertNotEquals("", ShadowToast.getTextOfLatestToast().toString());
        assertFalse(cell.boxImage.isSelected());

        ShadowToast.reset();
        cell.singleImage.performClick();
        waitFor(() -> server.requests("372").size() == 2 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("m6", server.last("372").pri("productIds"));
        assertNotEquals("", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(View.GONE, cell.singleImage.getVisibility());
    }
}
