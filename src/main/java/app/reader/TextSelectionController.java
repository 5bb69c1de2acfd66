/*
 * Turns touch gestures on the reader page into a glyph selection, draws it with start and end
 * handles, and shows a SelectionMenu for it. selectedItems holds the selected glyphs, and
 * refreshHandles points the handles at its first and last entries. pressedItem is the fixed anchor
 * while dragging. A press selects the glyph under the finger; moves and taps ask the host for the
 * glyphs between the anchor and the touch point; lifting the finger opens the menu and drops the
 * anchor. Pressing on a handle makes the opposite handle's glyph the anchor, so that end can be
 * dragged.
 */
package app.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.Toast;

import app.remote.model.PageMetrics;
import app.remote.model.TextGlyph;
import app.remote.model.DisplayUtils;
import reader.host.ReaderHost;
import view.SelectionMenu;

import com.tormedex.reader.model.DzSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本选择
 */
public class TextSelectionController {

    public SelectionHandle startHandle, endHandle;
    public Vibrator vibrator;
    public ArrayList<TextGlyph> selectedItems;
    public TextGlyph pressedItem;
    public SelectionMenu menu;
    public ReaderHost view;
    public Paint handlePaint;
    public Paint selectionPaint;

    public int lineWidth;
    public boolean moved;

    public TextSelectionController(ReaderHost v) {
        this.view = v;
        vibrator = (Vibrator) v.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        selectedItems = new ArrayList<TextGlyph>();

        // Handle bars are 1dp wide, and each handle's hit area reaches 30dp on either side of the
        // glyph edge.
        lineWidth = DisplayUtils.dpToPx(view.getContext(), 1);
        int touchSlop = DisplayUtils.dpToPx(view.getContext(), 30);
        startHandle = new SelectionHandle(lineWidth, touchSlop, true);
        endHandle = new SelectionHandle(lineWidth, touchSlop, false);

        PageMetrics m = new PageMetrics(view.getContext(), view.getViewWidth(), view.getViewHeight());

        handlePaint = new Paint();
        handlePaint.setColor(m.textColor);
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);

        selectionPaint = new Paint();
        selectionPaint.setColor(m.shadowColor);
        selectionPaint.setAntiAlias(true);
        selectionPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 制图阶段
     */
    public void draw(Canvas canvas) {
        // Handles are drawn only while something is selected, on top of the highlight.
        if (selectedItems.size() > 0) {
            for (TextGlyph element : selectedItems) {
                // 类型 11、12 的元素不绘制选择背景
                if (element.kind != 11
                        && element.kind != 12) {
                    canvas.drawRect(element.left, element.top,
                            element.getEndWithPadding(),
                            element.top + element.height, selectionPaint);
                }
            }
            startHandle.draw(canvas, handlePaint);
            endHandle.draw(canvas, handlePaint);
        }
    }

    /**
     * With an anchor, the tap extends the selection to the tap point and is consumed even if the
     * host returns no range. Without an anchor, it is consumed only when a selection exists.
     */
    public boolean onTap(MotionEvent e, int x, int y) {
        if (pressedItem == null && getSelectionCount() == 0) {
            return false;
        } else {
            if (pressedItem != null) {
                int xInt = (int) e.getX();
                int yInt = (int) e.getY();

                List<TextGlyph> candidateList = view.getCharsInRange(pressedItem, xInt, yInt);

                if (candidateList != null) {
                    updateSelection(candidateList);
                }
                return true;
            } else {
                return getSelectionCount() != 0;
            }
        }
    }

    /**
     * Leading glyphs for which isSpecial is true are removed from the given list itself, so the
     * selection starts on a regular glyph. If every glyph is special, the selection ends up empty
     * and both handles are cleared.
     */
    public synchronized void updateSelection(List<TextGlyph> list) {
        selectedItems.clear();
        TextGlyph firstElement = null;
        if (list.size() > 0) {
            firstElement = list.get(0);
        }
        while (firstElement != null && firstElement.isSpecial()) {
            list.remove(firstElement);
            if (list.size() > 0) {
                firstElement = list.get(0);
            } else {
                firstElement = null;
            }
        }
        selectedItems.addAll(list);
        refreshHandles();
    }

    /**
     * Dismisses any open menu and sets the anchor only if the press hits a handle. Returns true,
     * so the gesture continues, whenever a handle was hit or a selection exists.
     */
    public boolean onDownHit(MotionEvent e, int x, int y) {
        if (isMenuShowing()) {
            dismissMenu();
        }
        resetPressed();
        TextGlyph item = selectAt(x, y);

        return item != null || getSelectionCount() != 0;
    }

    /**
     * 长按
     */
    public void onLongPress(MotionEvent e, int x, int y) {
        if (!view.getLongPressEnabled()) {
            return;
        }
        if (!view.isPageAnimEnabled()) {
            Toast.makeText(view.getContext(), "该模式下不支持长按操作", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getSelectionCount() == 0) {
            return;
        }
        // If the finger has not moved since the press, the single pressed glyph is widened to
        // every glyph the host returns for its line before the menu opens.
        TextGlyph item = getStartItem();
        if (item != null && moved == false) {
            List<TextGlyph> list = view.getLineGlyphs(item);
            if (list != null) {
                updateSelection(list);
            }
        }
        item = getStartItem();
        TextGlyph endItem = getEndItem();
        if (item != null && endItem != null) {
            // A glyph that belongs to a stored selection opens the menu for that selection;
            // otherwise the menu offers the range from the start glyph to the end glyph.
            DzSelection sel = view.findSelection(item);
            if (sel != null) {
                getMenu().showSelection(sel);
            } else {
                getMenu().showRange(item, endItem);
            }
        }
    }

    public ArrayList<TextGlyph> getSelectedItems() {
        return selectedItems;
    }

    /**
     * 点击：已有选择时清除；点中图片时回调监听；点中可选元素时显示菜单
     */
    public boolean handleTap(MotionEvent e, int x, int y) {
        if (hasSelection()) {
            clearSelection();
            return true;
        } else {
            int xInt = (int) e.getX();
            int yInt = (int) e.getY();
            TextGlyph item = view.getGlyphAt(xInt, yInt);

            if (item == null || !view.isPageAnimEnabled()) {
                return false;
            }

            // Passes the glyph's rectangle, with a right edge that includes padding, and the
            // host's text for that glyph to the listener as the image ID.
            if (item.kind == 11) {
                // 图片
                RectF rectF = new RectF();
                rectF.left = item.left;
                rectF.right = item.getEndWithPadding();
                rectF.top = item.top;
                rectF.bottom = item.top + item.height;

                String imageID = view.getGlyphText(item);
                view.getReaderListener().onImageAreaClick(imageID, rectF);

                return true;
            } else if (item.inSelection) {
                DzSelection dsel = view.findSelection(item);

                if (dsel != null) {
                    getMenu().showSelection(dsel);
                    return true;
                }
            }

        }
        return false;

    }

    /**
     * The menu is closed and the anchor dropped before the list is emptied; refreshHandles then
     * nulls both handles and requests a redraw.
     */
    public synchronized void clearSelection() {
        if (isMenuShowing()) {
            dismissMenu();
        }
        resetPressed();
        selectedItems.clear();
        refreshHandles();
    }

    public void dismissMenu() {
        if (menu != null) {
            menu.dismiss();
        }
    }

    /**
     * Makes the item both the whole selection and the anchor, so later moves extend the range from
     * it.
     */
    public final synchronized void selectItem(TextGlyph item) {
        if (item == null) {
            return;
        }

        selectedItems.clear();
        selectedItems.add(item);

        pressedItem = item;
        refreshHandles();

    }

    @SuppressLint("MissingPermission")
    public void onPress(MotionEvent e, int x, int y) {
        // Reset here and set by onMove; onLongPress widens the selection to the whole line only
        // when no move happened in between.
        moved = false;

        if (isMenuShowing()) {
            dismissMenu();
        }
        if (view.isPageAnimEnabled()) {
            TextGlyph item = view.getGlyphAt(x, y);
            if (item != null) {
                // Failures from the vibrator are ignored, so the press still selects the glyph.
                try {
                    if (vibrator != null) {
                        vibrator.vibrate(100);
                    }
                } catch (Exception ex) {
                }
                selectItem(item);
            }
        } else {
            clearSelection();
        }
    }

    public void onMove(MotionEvent e, int x, int y) {
        // Set before the checks below, so any move, even one that changes nothing, stops
        // onLongPress from widening the selection to the line.
        moved = true;
        if (!view.isPageAnimEnabled()) {
            return;
        }

        if (pressedItem == null) {
            return;
        }
        int xInt = (int) e.getX();
        int yInt = (int) e.getY();

        List<TextGlyph> candidateList = view.getCharsInRange(pressedItem, xInt, yInt);
        if (candidateList != null) {
            updateSelection(candidateList);
        }

    }

    public boolean onTouchUp(MotionEvent e, int x, int y) {
        // With an anchor, a finished drag opens the menu, or clears everything when either end is
        // missing; the anchor is always dropped, so the next gesture starts fresh. Without an
        // anchor, lifting the finger clears any existing selection.
        if (pressedItem != null) {
            TextGlyph sItem = getStartItem();
            TextGlyph eItem = getEndItem();

            if (sItem != null && eItem != null) {
                DzSelection sel = view.findSelection(sItem);
                if (sel != null) {
                    getMenu().showSelection(sel);
                } else {
                    getMenu().showRange(sItem, eItem);
                }
            } else {
                clearSelection();
            }

            resetPressed();
            return true;
        } else {
            if (getSelectionCount() != 0) {
                clearSelection();
                return true;
            }
        }
        return false;
    }

    /**
     * A visible menu counts as a selection even when no glyphs are held.
     */
    public boolean hasSelection() {
        return isMenuShowing() || getSelectionCount() > 0;
    }

    public boolean isMenuShowing() {
        return menu != null && menu.isShowing();
    }

    public void resetPressed() {
        pressedItem = null;
    }

    /**
     * 按下位置落在某一手柄上时，以另一端作为固定点
     */
    public TextGlyph selectAt(int x, int y) {

        // The start handle is tested first, so where both hit areas overlap, the end glyph becomes
        // the anchor and the start side is the one dragged.
        if (startHandle.containsPoint(x, y)) {
            pressedItem = endHandle.getItem();
        } else if (endHandle.containsPoint(x, y)) {
            pressedItem = startHandle.getItem();
        } else {
            pressedItem = null;
        }

        return pressedItem;

    }

    /**
     * Created on first use and reused afterwards.
     */
    public SelectionMenu getMenu() {
        if (menu == null) {
            menu = new SelectionMenu(view);
        }
        return menu;
    }

    public TextGlyph getStartItem() {
        return startHandle.getItem();
    }

    public TextGlyph getEndItem() {
        return endHandle.getItem();
    }

    public void refreshHandles() {
        if (selectedItems.size() > 0) {
            startHandle.setItem(selectedItems.get(0));
            endHandle.setItem(selectedItems.get(selectedItems.size() - 1));
        } else {
            startHandle.setItem(null);
            endHandle.setItem(null);
        }
        // postInvalidate is used so the redraw request also works when called off the UI thread.
        view.postInvalidate();
    }

    public int getSelectionCount() {
        return selectedItems.size();
    }

}
