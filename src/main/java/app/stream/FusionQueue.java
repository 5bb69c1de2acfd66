/*
 * Extends SimpleQueue with requestFusion, which takes and returns an int mode.
 */
package app.stream;

public interface FusionQueue<T> extends SimpleQueue<T> {
    int requestFusion(int mode);
}
