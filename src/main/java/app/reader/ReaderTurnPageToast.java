package app.reader;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Config 1011: toastSwitch 1 shows the reader's turn-page toast.
 */
public class ReaderTurnPageToast implements Serializable {
    public int toastSwitch;
    public String toastText = "";

    /** Reads the fields from json; null leaves the defaults. */
    public ReaderTurnPageToast parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        toastSwitch = json.optInt("toastSwitch", 0);
        toastText = json.optString("toastText", "");
        return this;
    }
}
