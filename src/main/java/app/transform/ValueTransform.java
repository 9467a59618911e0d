/*
 * Contract for converting one typed input into an arbitrary result object.
 */
package app.transform;

public interface ValueTransform<TInput> {
  Object transform(final TInput input);
}
