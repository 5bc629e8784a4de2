/*
 * Returns a pseudo-random int from 0 up to but not including range; range must be positive, or
 * Random.nextInt throws.
 */
package util.random;

import java.util.Random;

public class RandomUtil {
    public static int randomInt(int range){
        return new Random().nextInt(range);
    }
}
