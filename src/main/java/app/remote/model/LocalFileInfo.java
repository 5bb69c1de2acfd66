/*
 * Describes a local file by name, type and path; isValid passes only when the name and path are
 * non-empty and something exists at that path.
 */
package app.remote.model;

import android.text.TextUtils;

import java.io.File;

public class LocalFileInfo {
    public String fileName;
    public String fileType;
    public String filePath;

    public boolean isValid() {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // fileType is never checked, and only exists() is tested, so a directory at filePath also
        // passes.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        return true;
    }
}
