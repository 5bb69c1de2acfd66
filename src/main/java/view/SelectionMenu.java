/*
 * Builds a row of text buttons inside a PopupWindow placed above the selection, one button per
 * action passed to show. Each show first dismisses the previous popup, so one menu is visible at a
 * time. A click hands the action, text and range to the reader listener; an unhandled copy falls
 * back to the clipboard with a toast. The host's selection is cleared after every click.
 */
package view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import app.popup.ToastUtils;
import app.remote.model.DisplayUtils;
import app.remote.model.TextGlyph;
import reader.host.ReaderHost;

/**
 * The pop-up over selected text: copy, underline, note and share for a new range; copy, note and
 * delete for an existing note. Each action goes to the reader listener's onPopClick with the
 * action ("copy", "line", "note", "share", "delete"), the text and its range; copy that the
 * listener does not take is done here.
 */
public class SelectionMenu {
    /**
     * These strings reach onPopClick unchanged and also select each button's label and tag, so
     * changing one changes what the listener receives.
     */
    public static final String COPY = "copy";
    public static final String LINE = "line";
    public static final String NOTE = "note";
    public static final String SHARE = "share";
    public static final String DELETE = "delete";

    private final ReaderHost host;
    /**
     * Only the latest popup is held; show replaces it.
     */
    private PopupWindow popup;

    public SelectionMenu(ReaderHost host) {
        this.host = host;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /** The menu for a range not marked yet. */
    public void showRange(TextGlyph start, TextGlyph end) {
        DzSelection selection = host.createSelection(start, end);
        // Share is offered only when the listener reports share support.
        if (host.getReaderListener().getShareSupport()) {
            show(selection, (int) start.top, COPY, LINE, NOTE, SHARE);
        } else {
            show(selection, (int) start.top, COPY, LINE, NOTE);
        }
    }

    /** The menu for an existing note. */
    public void showSelection(DzSelection selection) {
        TextGlyph[] chars = host.getSelectionChars(selection);
        // The menu is placed from the first selected glyph's top, or at half the view height when
        // no glyphs come back.
        show(selection, chars != null ? (int) chars[0].top : host.getViewHeight() / 2, COPY, NOTE, DELETE);
    }

    private void show(final DzSelection selection, final int topY, String... actions) {
        // Dismissing first keeps an older popup from staying on screen after the field is
        // overwritten.
        dismiss();
        Context context = host.getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xEE333333);
        // 10dp converted to pixels for the screen's density.
        int pad = DisplayUtils.dpToPx(context, 10);
        for (final String action : actions) {
            TextView item = new TextView(context);
            item.setText(label(action));
            item.setTextColor(Color.WHITE);
            item.setPadding(pad, pad, pad, pad);
            item.setTag(action);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button captures its own action together with the shared selection and
                    // position.
                    onAction(action, selection, topY);
                }
            });
            bar.addView(item);
        }
        // Not focusable, so the popup does not take key focus from the reader.
        popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches do not dismiss it; it stays until dismiss() or the next show.
        popup.setOutsideTouchable(false);
        // Placed 48dp above topY and clamped at 0; at density 3 with topY 100 that is max(0, 100 -
        // 144) = 0, the window top.
        popup.showAtLocation(host.getMainView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                Math.max(0, topY - DisplayUtils.dpToPx(context, 48)));
    }

    private void onAction(String action, DzSelection selection, int topY) {
        DzFile doc = host.getDocument();
        // The listener's return value says whether it took the action.
        boolean handled = host.getReaderListener().onPopClick(doc, action, selection.text, selection.start, selection.end, topY);
        // Only copy has a local fallback; any other unhandled action just ends with the selection
        // cleared.
        if (!handled && COPY.equals(action)) {
            ClipboardManager clipboard = (ClipboardManager) host.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", selection.text));
            ToastUtils.showTextShort("已复制");
        }
        // Runs whether or not the listener handled the action.
        host.clearSelection();
    }

    private static String label(String action) {
        // Any action not listed, DELETE included, gets the default label.
        switch (action) {
            case COPY:
                return "复制";
            case LINE:
                return "划线";
            case NOTE:
                return "笔记";
            case SHARE:
                return "分享";
            default:
                return "删除";
        }
    }
}
