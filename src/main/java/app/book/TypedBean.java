/*
 * Contract for beans that report an int type through getBeanType.
 */
package app.book;

public interface TypedBean {
    public int getBeanType();
}
