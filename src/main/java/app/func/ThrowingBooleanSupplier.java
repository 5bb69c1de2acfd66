/*
 * Argument-free boolean supplier whose getAsBoolean may throw checked exceptions.
 */
package app.func;

public interface ThrowingBooleanSupplier {
    boolean getAsBoolean() throws Exception;
}
