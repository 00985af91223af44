/*
 * Combines KProperty0 and KProperty; it declares no members of its own.
 */
package reflect;

public interface KMutableProperty0<V> extends KProperty0<V>, KProperty<V> {
}
