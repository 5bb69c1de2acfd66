package app.contract;

import app.mvp.MessageView;

/**
 * Extends MessageView to show a plugin item from a title, a hot value and template JSON, and to
 * show or dismiss its load dialog.
 */
public interface PluginView extends MessageView {
    void showPluginItem(String title, int hot, String temPlate_json);

    void dismissLoadDataDialog();

    void showLoadDataDialog();
}
