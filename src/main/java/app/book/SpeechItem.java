/*
 * Holds one speech unit: type 0 carries text and a silent flag, type 1 carries a
 * PluginSpeechModel, and the fields of the other kind stay null or false.
 */
package app.book;

import com.tormedex.bean.PluginSpeechModel;

public class SpeechItem {
    public boolean silent;
    public int type;
    public String text;
    public PluginSpeechModel model;

    public SpeechItem(String text, boolean silent) {
        type = 0;
        this.text = text;
        this.silent = silent;
    }

    public SpeechItem(PluginSpeechModel model) {
        type = 1;
        this.model = model;
    }
}
