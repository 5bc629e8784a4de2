/*
 * Static text formatter that parses with BigDecimal, so the rounding works on the decimal digits
 * as written and not on a binary floating-point value.
 */
package numbers;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberFormatter {

    /**
     * A number's text rounded half up to at most two decimals, trailing zeros dropped ("70.10"
     * gives "70.1", "70.0" gives "70"). Text that is not a number comes back as it is.
     */
    public static String format(String number) {
        try {
            BigDecimal value = new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            // Whole numbers ending in zeros get a negative scale after stripping, e.g. "100"
            // becomes 1E+2; setScale(0) brings it back to scale 0 before printing "100".
            return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
        } catch (Exception e) {
            // Null input fails on trim and is caught here, so null comes back as null.
            return number;
        }
    }
}
