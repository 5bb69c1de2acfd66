/*
 * Empty subclass of base.BaseType that inherits everything and adds nothing.
 */
package derived;

public class DerivedType extends base.BaseType {
}
