package app.stat;

import java.util.HashMap;

import app.common.AppSdkFacade;

/**
 * Statistics of the launch flow: a book a launch (push, link, clipboard) put on the shelf, and
 * the activation of a user brought by a link.
 */
public class ShelfSyncer {
    private static final ShelfSyncer INSTANCE = new ShelfSyncer();

    public static ShelfSyncer getInstance() {
        return INSTANCE;
    }

    public void addBook(String bookId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        AppSdkFacade.getInstance().logEvent("launch_add_shelf", params, null);
    }

    public void reportActivate(String activateParam) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activateParam", activateParam);
        AppSdkFacade.getInstance().logEvent("user_activate", params, null);
    }
}
