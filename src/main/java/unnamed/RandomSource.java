/*
 * Shared Random in a public static field, null until assigned.
 */
package unnamed;

import java.util.Random;

public final class RandomSource {

    public static Random random;
}
