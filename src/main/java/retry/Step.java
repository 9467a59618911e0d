/*
 * One unit of work that RetryLoop runs, mapping an input object to an output.
 */
package retry;

import java.io.IOException;

public interface Step {
    Object run(Object input) throws IOException;
}
