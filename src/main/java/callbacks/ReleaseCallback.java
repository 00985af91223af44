/*
 * One no-argument method, release, with no result to check.
 */
package callbacks;

/**
 * Gives a pooled object back once its user is done with it.
 */
public interface ReleaseCallback
{
    void release();
}
