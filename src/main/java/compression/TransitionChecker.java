/*
 * Decides whether a transition between two ImageOperation values matches a rule.
 */
package compression;

import images.ImageOperation;

public interface TransitionChecker
{
    public boolean matches(ImageOperation fromParam, ImageOperation toParam);
}
