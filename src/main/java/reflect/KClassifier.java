package reflect;

/**
 * Something a type can be made from, such as a class.
 */
public interface KClassifier {
}
