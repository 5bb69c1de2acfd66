package app.model;

/**
 * The filters chosen on a classify channel page: its category, and the chosen sub category,
 * status, tag and rank order ("" when none is chosen).
 */
public class ClassifyFilterParams {
    public String categoryId = "";
    public String categoryName = "";
    public String subId = "";
    public String subTitle = "";
    public String statusId = "";
    public String tagId = "";
    public String rankId = "";
}
