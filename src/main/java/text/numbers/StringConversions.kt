package text.numbers

/**
 * Base of the helpers that turn strings into other values.
 */
abstract class StringConversions
