/*
 * Builds the next input from the previous input and its result.
 */
package func.iterate;

public interface Combiner<TInput, TResult>
{
	TInput combine(TInput input, TResult result);
}
