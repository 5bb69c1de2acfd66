/*
 * Contract for items that expose a title, a type string and a mark id.
 */
package app.book;

public interface MarkItem {
    public String getTitle();

    public String getType();

    public String getMarkId();
}
