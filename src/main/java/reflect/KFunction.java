package reflect;

import lang.FunctionType;

/**
 * A callable that is also a function type, with modifier flags.
 */
public interface KFunction<R> extends KCallable<R>, FunctionType {

    boolean isInline();

    boolean isExternal();

    boolean isOperator();

    boolean isInfix();

    boolean isSuspend();
}
