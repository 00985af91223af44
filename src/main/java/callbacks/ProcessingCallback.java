package callbacks;

/**
 * Handed to a ProcessingStage with each frame it processes.
 */
public interface ProcessingCallback
{
}
