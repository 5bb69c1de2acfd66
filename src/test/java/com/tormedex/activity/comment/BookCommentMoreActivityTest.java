/*
 * Exercises the comment list of book 1001 and its write path against the rule's server. The prefs
 * key "dz.comment.need.login" and the stored user id decide whether write opens the send screen or
 * a login screen, so each test sets both before opening the list. A sent comment must appear at
 * the top of the open list, and a logged-in reviewer's second send replaces their comment. The
 * helpers open and write wrap the launch and the write tap, returning the intent started next.
 */
package com.tormedex.activity.comment;

import android.app.Application;
import android.content.Intent;

import com.lanvivio.aikan.R;
import com.tormedex.bean.comment.BookCommentInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.PrefsManager;
import app.presenter.BookCommentPresenter2;
import testsupport.BookServerRule;

import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A book's comments come from the server; a sent comment joins them; writing may need login. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentMoreActivityTest {
    /**
     * The rule serves the comment list and records requests such as 302 and 303 for the
     * assertions.
     */
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSentCommentAppearsInTheBooksList() {
        online();
        // With the flag "0" and a user id stored, write opens the send screen directly.
        PrefsManager.getInstance(app).putString("dz.comment.need.login", "0");
        PrefsManager.getInstance(app).putUserId("u100001", "");
        final BookCommentMoreActivity list = open();
        // The list holds the server's single comment before anything is sent.
        waitFor(() -> list.comments.size() == 1);
        assertEquals("周一白", list.comments.get(0).userName);

        Intent write = write(list);
        assertEquals(BookCommentSendActivity.class.getName(), write.getComponent().getClassName());
        BookCommentSendActivity send = Robolectric.buildActivity(BookCommentSendActivity.class, write).setup().get();
        send.contentView.setText("信里的雾散了，故事还在。");
        send.findViewById(R.id.tv_comment_submit).performClick();
        // Sending finishes the send screen and grows the open list to two, with the new comment at
        // index 0.
        waitFor(() -> send.isFinishing() && list.comments.size() == 2);
        BookCommentInfo newest = list.comments.get(0);
        assertEquals("信里的雾散了，故事还在。", newest.content);
        // Request 302 carried the stored user id in its pub map.
        assertEquals("u100001", String.valueOf(server.last("302").pub.get("userId")));
    }

    @Test
    public void writingNeedsLoginWhenTheAppAsksForIt() {
        online();
        // Flag "1" with no user sends write to login carrying the book id, and no 303 request is
        // made, so the app decides this before asking the server.
        PrefsManager.getInstance(app).putString("dz.comment.need.login", "1");
        PrefsManager.getInstance(app).putUserId("", "");
        Intent login = write(open());
        assertTrue(login.getComponent().getClassName().endsWith("LoginActivity"));
        assertEquals("1001", login.getStringExtra("tag_book_id"));
        assertEquals(0, server.requests("303").size());
    }

    @Test
    public void aGuestLogsInFirstAndAReviewerRewritesTheirComment() {
        online();
        PrefsManager.getInstance(app).putString("dz.comment.need.login", "0");
        PrefsManager.getInstance(app).putUserId("", "");
        // With flag "0" and no user, login is still reached, but only after one 303 request, so
        // here the server's answer decides.
        assertTrue(write(open()).getComponent().getClassName().endsWith("LoginActivity"));
        assertEquals(1, server.requests("303").size());

        // The guest's answer made the app ask for login before writing; a logged-in reader is asked by the server.
        PrefsManager.getInstance(app).putString("dz.comment.need.login", "0");
        // A logged-in reviewer's send screen opens pre-filled with their earlier comment; after
        // the edit, a reopened list still holds one comment with the new text.
        PrefsManager.getInstance(app).putUserId("u100002", "");
        BookCommentSendActivity send = Robolectric.buildActivity(BookCommentSendActivity.class, write(open())).setup().get();
        assertEquals("像雾一样的故事，越读越想知道信是谁寄的。", send.contentView.getText().toString());
        send.contentView.setText("信是她自己寄的。");
        send.findViewById(R.id.tv_comment_submit).performClick();
        waitFor(send::isFinishing);
        BookCommentMoreActivity again = open();
        waitFor(() -> again.comments.size() == 1 && "信是她自己寄的。".equals(again.comments.get(0).content));
    }

    /** Taps "write" on the list and returns the screen it opens. */
    private static Intent write(BookCommentMoreActivity list) {
        // The static lastClickTime outlives a single tap and a single test; zeroing it keeps an
        // earlier tap's time from affecting this one.
        BookCommentPresenter2.lastClickTime = 0;
        list.findViewById(R.id.tv_comment_write).performClick();
        // The start can follow a server answer, so it is peeked at before it is taken.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    private BookCommentMoreActivity open() {
        // The book id "1001" and its title go into the launch; the list screen is built from the
        // intent the application recorded.
        BookCommentMoreActivity.launch(app, "1001", "雾港来信", "");
        return Robolectric.buildActivity(BookCommentMoreActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }
}
