package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dz.lib.utils.ActivityStackManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the app's prompt dialogs one at a time: a dialog added while another is up waits and is
 * shown when that one is dismissed, the highest priority first (first come among equals). The
 * manager owns the dismiss listener of the dialogs it shows; pass yours to addDialog.
 */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    private final List<Entry> queue = new ArrayList<>();
    private Dialog current;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /** Shows the dialog now, or after the ones before it; onDismiss (may be null) hears its end. */
    public synchronized void addDialog(Dialog dialog, int priority, DialogInterface.OnDismissListener onDismiss) {
        if (dialog == null) {
            return;
        }
        Entry entry = new Entry(dialog, priority, onDismiss);
        int at = 0;
        while (at < queue.size() && queue.get(at).priority >= priority) {
            at++;
        }
        queue.add(at, entry);
        if (!isShowing()) {
            showNext();
        }
    }

    /** True while a dialog of the manager is on screen. */
    public synchronized boolean isShowing() {
        return current != null && current.isShowing();
    }

    private synchronized void showNext() {
        current = null;
        while (!queue.isEmpty()) {
            final Entry next = queue.remove(0);
            Activity owner = ActivityStackManager.activityOf(next.dialog.getContext());
            if (owner != null && (owner.isFinishing() || owner.isDestroyed())) {
                continue;
            }
            current = next.dialog;
            next.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (next.onDismiss != null) {
                        next.onDismiss.onDismiss(d);
                    }
                    showNext();
                }
            });
            next.dialog.show();
            return;
        }
    }

    private static final class Entry {
        final Dialog dialog;
        final int priority;
        final DialogInterface.OnDismissListener onDismiss;

        Entry(Dialog dialog, int priority, DialogInterface.OnDismissListener onDismiss) {
            this.dialog = dialog;
            this.priority = priority;
            this.onDismiss = onDismiss;
        }
    }
}
