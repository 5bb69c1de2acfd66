/*
 * Writes a chapter file, hands it to DzReaderLayout through a DzFile, and inspects the
 * ChapterContent its page controller builds. setUp places the layout in an Activity and records
 * onBookEnd. It also writes a UTF-8 file with a byte-order mark, a title line and 40 paragraphs,
 * each indented by two ideographic spaces and ended by \r\n\n. expected holds the same text
 * without the indents and extra breaks. open loads the file at an offset, and the tests check page
 * coverage and bounds, line starts, block types, reopening mid-chapter and turning past the end.
 */
package app.reader;

import android.app.Activity;
import android.os.Looper;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.widget.DzReaderLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.remote.model.TextGlyph;
import reader.host.DefaultReaderListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chapter's text laid out into pages by the reader engine, and turning through them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PageLayoutTest {
    private static final String TITLE = "第一章 雨夜";
    private DzReaderLayout layout;
    private File file;
    private final StringBuilder expected = new StringBuilder();
    private boolean bookEnd;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new DzReaderLayout(activity);
        activity.setContentView(layout);
        // Idles so the layout is measured and laid out before a document is loaded into it.
        shadowOf(Looper.getMainLooper()).idle();
        layout.setReaderListener(new DefaultReaderListener() {
            @Override
            public void onBookEnd() {
                bookEnd = true;
            }
        });
        StringBuilder text = new StringBuilder(TITLE + "\n");
        expected.append(TITLE).append('\n');
        for (int i = 0; i < 40; i++) {
            String p = "雨落在青石板上，第" + i + "段的声音，像一封没有寄出的信。他站在屋檐下等了很久，直到灯一盏一盏地熄灭。";
            // The expected copy drops the indent and keeps a single \n, so the engine must strip
            // both the indent and the \r\n\n ending.
            text.append("\u3000\u3000").append(p).append("\r\n\n");
            expected.append(p).append('\n');
        }
        file = File.createTempFile("chapter", ".txt");
        FileOutputStream out = new FileOutputStream(file);
        // UTF-8 byte-order mark, which must not appear in any page's text.
        out.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    private ChapterContent open(long pos) {
        DzFile doc = new DzFile(file.getPath());
        doc.chapterName = TITLE;
        // The offset where the chapter is opened; open(0) starts at the beginning.
        doc.currentPos = pos;
        layout.loadDocument(doc);
        return layout.pageController.getCurrentChapter();
    }

    @Test
    public void aChapterSplitsIntoPagesThatTogetherHoldTheWholeText() {
        ChapterContent chapter = open(0);
        assertTrue(chapter.getPageCount() > 2);
        StringBuilder all = new StringBuilder();
        long lastStart = -1;
        for (PageLayout page : chapter.pages) {
            all.append(page.getText());
            // Each page must start strictly after the page before, so pages neither overlap nor
            // repeat.
            assertTrue(page.getFirstOffset() > lastStart);
            lastStart = page.getFirstOffset();
            for (TextLine line : page.blocks) {
                assertTrue(line.getContentBottom() <= page.bounds.bottom);
                for (TextGlyph glyph : line.elements) {
                    // Glyphs may end up to half a pixel past the right edge to allow for rounding.
                    assertTrue(glyph.getEnd() <= page.bounds.right + 0.5f);
                }
            }
        }
        assertEquals(expected.toString(), all.toString());
    }

    @Test
    public void aLineNeverStartsWithClosingPunctuationAndTheNamedFirstLineIsTheTitle() {
        ChapterContent chapter = open(0);
        for (PageLayout page : chapter.pages) {
            for (TextLine line : page.blocks) {
                TextGlyph first = line.getFirstElement();
                assertNotEquals("line starts with " + first.codeUnit, TextGlyph.KIND_CHARACTER, first.kind);
            }
        }
        // Block 0, the title line, has type 1; the first paragraph has type 0.
        assertEquals(1, chapter.getBlock(0).type);
        assertEquals(0, chapter.getBlock(1).type);
    }

    @Test
    public void reopeningAtAPositionShowsItsPageAndTurningPastTheEndTellsTheBookEnd() {
        ChapterContent chapter = open(0);
        PageLayout third = chapter.getPageAt(2);
        // The fourth line of the third page, a position in mid-page.
        long pos = third.getAllLines().get(3).offset;

        chapter = open(pos);
        // Reopening at that mid-page offset lands on page index 2, and currentPos is snapped back
        // to that page's first offset.
        assertEquals(2, chapter.getCurrentPage().pageIndex);
        assertEquals(third.getFirstOffset(), layout.getDocument().currentPos);

        // Each turn while a next page exists must succeed and stay within the chapter, so bookEnd
        // is still false afterwards.
        while (layout.pageController.peekPage(true) != null) {
            assertTrue(layout.pageController.turnPage(true));
        }
        assertTrue(!bookEnd);
        // One more turn past the last page fires onBookEnd and leaves the last page current.
        layout.pageController.turnPage(true);
        assertTrue(bookEnd);
        assertEquals(chapter.getPageCount() - 1, layout.pageController.getCurrentPage().pageIndex);
    }
}
