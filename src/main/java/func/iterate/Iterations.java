package func.iterate;

public final class Iterations
{
	/**
	 * Applies {@code f} repeatedly. After each step the next input is built from the last input and
	 * result; the loop stops when that input is null or the count runs out. Returns the last result.
	 */
	public static <TInput, TResult, TException extends Throwable> TResult iterate(int iterationCount, TInput
			startInput, ThrowingFunction<TInput, TResult, TException> f, Combiner<TInput, TResult> combineFunction)
	{
		// A count below 1 still calls f once, on startInput, and never calls combineFunction.
		if (iterationCount < 1)
		{
			return f.apply(startInput);
		}

		int count = iterationCount;

		TInput lastInput = startInput;
		TResult lastOutput = null;

		// Example: a count of 3 makes at most three calls to f, and a null from combine ends the
		// loop sooner.
		do
		{
			lastOutput = f.apply(lastInput);
			lastInput = combineFunction.combine(lastInput, lastOutput);
		} while (lastInput != null && --count >= 1);

		return lastOutput;
	}
}
