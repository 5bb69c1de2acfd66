/*
 * Abstract key-value store of long values, carried by PlayerOptions as its store field.
 */
package app.player;

public abstract class LongStore {

    public abstract void putLong(String key, long value);

    public abstract long getLong(String key);
}
