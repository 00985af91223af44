package compression;

import images.ImageOperation;

/**
 * The check is symmetric: swapping fromParam and toParam never changes the result.
 */
public class CompressionRemovalChecker implements TransitionChecker
{
    // True when either side of the transition is compressing or removing.
    @Override
    public boolean matches(ImageOperation fromParam, ImageOperation toParam)
    {
        return ((fromParam == ImageOperation.COMPRESSING) || (toParam == ImageOperation.COMPRESSING) || (fromParam == ImageOperation.REMOVING) || (toParam == ImageOperation.REMOVING));
    }
}
