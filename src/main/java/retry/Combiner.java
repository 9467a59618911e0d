package retry;

/**
 * Decides, after each step of a RetryLoop, what the next attempt runs on: the input for the next
 * try, or null to stop with the output just made.
 */
public interface Combiner {
    Object combine(Object input, Object output);
}
