package processing;

/**
 * The settings a ProcessingStage processes a frame with.
 */
public interface ProcessingParams
{
}
