/*
 * A property read from two receivers through get, also usable as Function2 over both, with a
 * getter of the same shape.
 */
package reflect;

import kotlin.jvm.functions.Function2;

public interface KProperty2<D, E, V> extends KProperty<V>, Function2<D, E, V> {

    public V get(D firstReceiver, E secondReceiver);

    public KProperty2.KProperty2Getter<D, E, V> getGetter();

    public interface KProperty2Getter<D, E, V> extends KFunction<V>, Function2<D, E, V> {
    }
}
