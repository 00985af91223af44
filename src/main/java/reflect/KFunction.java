/*
 * A callable that is also a Function, adding modifier checks such as inline and suspend.
 */
package reflect;

import kotlin.Function;

public interface KFunction<R> extends KCallable<R>, Function<R> {

    boolean isInline();

    boolean isExternal();

    boolean isOperator();

    boolean isInfix();

    boolean isSuspend();
}
