/*
 * Plain holder for a chapter's name, id and its list of local files.
 */
package app.remote.model;

import java.util.ArrayList;

public class ChapterInfo {
    public String name;
    public String chapterId;
    public ArrayList<LocalFileInfo> files;
}
