/*
 * Plain holder for a label's id, title and url, all null until assigned.
 */
package app.book;

public class LabelBean {
    public String id;
    public String title;
    public String url;
}
