/*
 * Abstract stage reporting whether it is enabled and producing a List from frame time, params and
 * callback.
 */
package pipeline;

import callbacks.ProcessingCallback;
import java.util.List;
import processing.ProcessingParams;

abstract public class ProcessingStage
{
    abstract public boolean isEnabled();

    abstract public List process(float framePresentationTimeUsParam, ProcessingParams paramsParam, ProcessingCallback callbackParam);
}
