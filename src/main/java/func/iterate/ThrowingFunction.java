/*
 * Maps one TInput to a TResult, with an exception type parameter.
 */
package func.iterate;

public interface ThrowingFunction<TInput, TResult, TException extends Throwable>
{
	TResult apply(TInput input);
}
