/*
 * Computes the last value an integer progression actually reaches at or before its bound. It
 * relies on a modulo helper whose result is never negative.
 */
package util.compat;

public final class ProgressionKt {
	private static final int differenceModulo(int a, int b, int c) {
		// Each operand is first reduced into 0..c-1, so the subtraction cannot overflow; for
		// example, a=10, b=1, c=3 gives mod(1-1,3), which is 0.
		return ProgressionKt.mod(ProgressionKt.mod(a, c) - ProgressionKt.mod(b, c), c);
	}

	/**
	 * Worked example: start 0, end 10, step 3 gives 10 minus 1, which is 9. Start 10, end 0, step
	 * -3 gives 0 plus 1, which is 1. If start is already past end, end is returned unchanged.
	 */
	public static final int getProgressionLastElement(int start, int end, int step) {
		if (step <= 0) {
			if (step < 0) {
				if (start > end) {
					end += ProgressionKt.differenceModulo(start, end, -step);
				}
			} else {
				throw new IllegalArgumentException("Step is zero.");
			}
		} else {
			if (start < end)
				end -= ProgressionKt.differenceModulo(end, start, step);
		}
		return end;
	}

	/**
	 * Shifts a negative remainder up by b; for example, -7 % 3 is -1, which becomes 2.
	 */
	private static final int mod(int a, int b) {
		int mod = a % b;
		return mod >= 0 ? mod : mod + b;
	}
}
