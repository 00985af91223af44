/*
 * Describes a callable element by parameters, return type, type parameters, visibility and
 * modifiers, and invokes it positionally or by argument map.
 */
package reflect;

import java.util.List;
import java.util.Map;

public interface KCallable<R> extends KAnnotatedElement {
        List getParameters();

        KType getReturnType();

        List getTypeParameters();

        Object callBy(Map arguments);

        Object call(Object... arguments);

        KVisibility getVisibility();

        boolean isFinal();

        boolean isOpen();

        boolean isAbstract();
}
