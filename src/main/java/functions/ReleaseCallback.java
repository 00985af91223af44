package functions;

import kotlin.jvm.functions.Function1;

/**
 * A function of one argument.
 */
public interface ReleaseCallback<P1, R> extends Function1<P1, R> {
}
