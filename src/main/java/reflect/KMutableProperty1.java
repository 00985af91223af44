/*
 * Combines KProperty1 and KProperty; it declares no members of its own.
 */
package reflect;

public interface KMutableProperty1<T, V> extends KProperty1<T, V>, KProperty<V> {
}
