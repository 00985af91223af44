/*
 * A single abstract step: process gets a Value and a flush flag and returns the next state.
 */
package pipeline;

/**
 * One step that turns the state it is given into the state it hands on.
 */
abstract public class Processor
{
    abstract public ProcessorState process(ProcessorState.Value stateParam, boolean flushParam);
}
