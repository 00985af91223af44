/*
 * Describes a class by simple and qualified names and tests objects for membership.
 */
package reflect;

public interface KClass<T> extends KClassifier, KAnnotatedElement {

    String getSimpleName();

    String getQualifiedName();

    boolean isInstance(Object value);
}
