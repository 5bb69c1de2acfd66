package model;

/**
 * Where a classify book is shown, for its exposure and click logs: the category (title,
 * tempId) and the chosen sub category (subTitle).
 */
public class BezierCurve {
    public String title = "";
    public String subTitle = "";
    public String tempId = "";

    public BezierCurve(String title, String subTitle, String tempId) {
        this.title = title;
        this.subTitle = subTitle;
        this.tempId = tempId;
    }
}
