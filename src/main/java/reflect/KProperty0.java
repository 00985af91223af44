/*
 * A property read without a receiver through get or as Function0, with a getter that is itself a
 * function.
 */
package reflect;

import kotlin.jvm.functions.Function0;

public interface KProperty0<V> extends KProperty<V>, Function0<V> {

    public V get();

    public KProperty0.KProperty0Getter<V> getGetter();

    public interface KProperty0Getter<V> extends KFunction<V>, Function0<V> {
    }
}
