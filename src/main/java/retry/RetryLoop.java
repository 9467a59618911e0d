/*
 * Runs a Step repeatedly, letting a Combiner build each next input, and returns the last output.
 */
package retry;

import java.io.IOException;

public abstract class RetryLoop {

    public static Object loop(int retries, Object input, Step step, Combiner combiner) throws IOException {
        if (retries < 1)
            return step.run(input);

        Object output;
        // With retries 3 the step runs up to three times; retries below 1 run it once without the
        // combiner.
        do {
            output = step.run(input);

            // a null next input stops the loop
            input = combiner.combine(input, output);
            if (input == null)
                break;
        } while (--retries >= 1);

        return output;
    }
}
