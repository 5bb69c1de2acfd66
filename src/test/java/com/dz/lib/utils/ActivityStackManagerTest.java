/*
 * Builds Screen activities under AppContext, which registers the ActivityStackManager singleton,
 * and checks its top activity and finishAll. Screen adds itself to the static FINISHED list on
 * finish, which gives the order finishAll used. Because the stack and FINISHED outlive each test,
 * the @Before step finishes leftover screens and clears the list. One test follows create, resume,
 * finish and destroy; the other expects finishAll to finish the remaining screens from the top
 * down.
 */
package com.dz.lib.utils;

import android.app.Activity;

import com.tormedex.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The live-activity stack AppContext registers: the top activity and the app's finish-all exit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ActivityStackManagerTest {
    /**
     * Static so every Screen instance can record itself without a reference to the test.
     */
    static final List<Activity> FINISHED = new ArrayList<>();

    /** A plain screen that notes when it is told to finish. */
    public static class Screen extends Activity {
        @Override
        public void finish() {
            FINISHED.add(this);
            super.finish();
        }
    }

    private final ActivityStackManager stack = ActivityStackManager.getInstance();

    @Before
    public void clearScreensOfEarlierTests() {
        stack.finishAll();
        FINISHED.clear();
    }

    @Test
    public void theTopFollowsCreateResumeAndDestroyAndSkipsFinishingScreens() {
        ActivityController<Screen> a = Robolectric.buildActivity(Screen.class).create();
        assertSame(a.get(), stack.getTopActivity());
        ActivityController<Screen> b = Robolectric.buildActivity(Screen.class).create();
        assertSame(b.get(), stack.getTopActivity());

        a.start().resume();
        // Resuming a brings it back above b as the top.
        assertSame(a.get(), stack.getTopActivity());

        a.get().finish();
        // A finishing screen no longer counts as the top, even before it is destroyed.
        assertSame(b.get(), stack.getTopActivity());
        b.destroy();
        assertNull(stack.getTopActivity());
    }

    @Test
    public void finishAllFinishesEveryScreenTopFirst() {
        Screen a = Robolectric.buildActivity(Screen.class).create().get();
        Screen b = Robolectric.buildActivity(Screen.class).create().get();
        Screen c = Robolectric.buildActivity(Screen.class).create().get();
        Screen d = Robolectric.buildActivity(Screen.class).create().get();
        c.finish();
        // c finished itself already; with the list cleared, FINISHED shows that finishAll skips c
        // and finishes d, b, a, newest first.
        FINISHED.clear();

        stack.finishAll();
        assertEquals(Arrays.asList(d, b, a), FINISHED);
        assertTrue(a.isFinishing() && b.isFinishing() && c.isFinishing() && d.isFinishing());
        assertNull(stack.getTopActivity());
    }
}
