/*
 * Robolectric tests for the reader's listen mode. It sends page text section by section to the
 * server's text2audio endpoint, tracks the section being read, and adds a highlight layer over the
 * reader layout. ShadowMediaPlayer gives every source a 300 ms duration, so each clip ends quickly
 * and reading moves on to the next section. spokenSince decodes the recorded "tex" values so they
 * can be compared with each TtsSection's plain text, and layer finds the highlight view among the
 * layout's children. One test reads from the start of the page and then exits; the other starts
 * from a tapped line and follows reading into the next chapter.
 */
package com.tormedex.activity.reader;

import android.app.Application;
import android.view.View;

import com.lanvivio.aikan.R;
import com.tormedex.reader.widget.DzReaderLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.remote.model.TtsSection;
import bookserver.BookServer;
import curl.TtsHighlightLayer;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The reader's listen mode reads aloud through Baidu TTS (the book server's) and highlights. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ReaderListenTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every data source reports a 300 ms duration with no preparation delay, so simulated
        // playback ends within the time the waits allow.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private static String spoken(BookServer.Call call) {
        // The tex value arrives URL-encoded, so it is decoded as UTF-8 before it is compared with
        // page text.
        return URLDecoder.decode(call.pri("tex"), StandardCharsets.UTF_8);
    }

    /** The texts sent to text2audio since the first count requests. */
    private List<String> spokenSince(int count) {
        List<String> texts = new ArrayList<>();
        List<BookServer.Call> calls = server.requests("POST /text2audio");
        // subList(count, ...) skips requests made before the recorded count; a count larger than
        // the list size throws IndexOutOfBoundsException.
        for (BookServer.Call call : calls.subList(count, calls.size())) {
            // Texts are trimmed because sections are compared by their trimmed plain text.
            texts.add(spoken(call).trim());
        }
        return texts;
    }

    /**
     * Returns the first TtsHighlightLayer child, or null when the layout has none, as after listen
     * mode exits.
     */
    private static TtsHighlightLayer layer(DzReaderLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof TtsHighlightLayer) {
                return (TtsHighlightLayer) layout.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listenModeReadsThePageParagraphsInOrderAndHighlightsTheOneSpoken() throws Exception {
        final ReaderActivity reader = ReaderActivityTest.openReader(app, "1001", null);
        final DzReaderLayout layout = reader.getReaderLayout();
        // Waits until a page is laid out, so getTtsSection has text to return.
        BookServerRule.waitFor(() -> layout.pageController.getCurrentPage() != null);
        final TtsSection first = layout.getTtsSection();

        reader.findViewById(R.id.reader_listen).performClick();
        // At least two text2audio requests must be recorded before the first two spoken texts can
        // be compared.
        BookServerRule.waitFor(() -> layout.getCurrentTtsSection() != null && server.requests("POST /text2audio").size() >= 2);

        // findSection(first) gives the section that the assertion below expects to be read right
        // after first.
        final TtsSection second = layout.findSection(first);
        // A token request must have been recorded once listening started.
        assertNotNull(server.last("GET /oauth/2.0/token"));
        assertEquals(Arrays.asList(first.getPlainText().trim(), second.getPlainText().trim()), spokenSince(0).subList(0, 2));
        // assertSame on the first block shows that the section being read is the page's first one
        // itself, not just one with equal text.
        assertSame(first.blocks.get(0), layout.getCurrentTtsSection().blocks.get(0));
        assertNotNull(layer(layout));

        // Once the 300 ms clip ends, reading moves on and the current section becomes the second.
        BookServerRule.waitFor(() -> layout.getCurrentTtsSection().blocks.get(0) == second.blocks.get(0));

        // Exiting removes the highlight layer, clears the current section and takes the exit
        // control out of the view tree.
        reader.findViewById(R.id.listen_exit).performClick();
        assertNull(layer(layout));
        assertNull(layout.getCurrentTtsSection());
        assertNull(reader.findViewById(R.id.listen_exit));
    }

    @Test
    public void aLinePickedOnThePageIsReadFromAndTheChapterEndGoesOnToTheNextChapter() throws Exception {
        final ReaderActivity reader = ReaderActivityTest.openReader(app, "1001", null);
        final DzReaderLayout layout = reader.getReaderLayout();
        BookServerRule.waitFor(() -> layout.pageController.getCurrentPage() != null);
        reader.findViewById(R.id.reader_listen).performClick();
        BookServerRule.waitFor(() -> layout.getCurrentTtsSection() != null);

        // One pixel below the top of the last visible line lies inside that line, so the section
        // looked up there matches the tap point below.
        app.reader.TextLine last = layout.pageController.getCurrentPage().getLastVisibleBlock();
        final TtsSection picked = layout.getTtsSection((int) last.top + 1);
        // The request count is taken before the tap, so the wait only looks at texts sent after
        // it.
        final int before = server.requests("POST /text2audio").size();
        // The tap goes to the highlight layer, which sits over the page while listening.
        ReaderActivityTest.tap(layer(layout), 20, last.top + 1);
        BookServerRule.waitFor(() -> spokenSince(before).contains(picked.getPlainText().trim()));
        assertSame(picked.blocks.get(0), layout.getCurrentTtsSection().blocks.get(0));

        // Reading goes on past the chapter's end, so both the presenter's catalog and the current
        // section move to chapter 1001002 before exit is clicked.
        BookServerRule.waitFor(() -> "1001002".equals(reader.getPresenter().getCatalog().catelogid)
                && layout.getCurrentTtsSection() != null && "1001002".equals(layout.getCurrentTtsSection().sectionId));
        reader.findViewById(R.id.listen_exit).performClick();
    }
}
