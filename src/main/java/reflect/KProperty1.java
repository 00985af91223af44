/*
 * A property read from one receiver through get, also usable as Function1, with a getter of
 * matching shape.
 */
package reflect;

import kotlin.jvm.functions.Function1;

public interface KProperty1<T, V> extends KProperty<V>, Function1<T, V> {

    public V get(T receiver);

    public KProperty1.KProperty1Getter<T, V> getGetter();

    public interface KProperty1Getter<T, V> extends KFunction<V>, Function1<T, V> {
    }
}
