/*
 * A KCallable for properties; it adds nothing to KCallable itself.
 */
package reflect;

public interface KProperty<V> extends KCallable<V> {

}
