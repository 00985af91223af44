/*
 * A small class hierarchy passed between Processor steps, each instance holding one payload
 * object.
 */
package pipeline;

/**
 * What a Processor hands on: a Value carries a payload; Ended is the last Value of a stream.
 */
abstract public class ProcessorState
{
    public static class Value extends ProcessorState
    {
        private final Object payload;

        public Value(Object payloadParam)
        {
            this.payload = payloadParam;
        }

        public Object getPayload()
        {
            return payload;
        }
    }

    /**
     * Ended is a subclass of Value, so an instanceof Value check also matches the end of a stream;
     * test for Ended first to tell the two apart.
     */
    public static class Ended extends Value
    {
        public Ended(Object payloadParam)
        {
            super(payloadParam);
        }
    }
}
