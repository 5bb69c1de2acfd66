/*
 * Integer helpers that find the last element of an arithmetic progression, built on a remainder
 * kept non-negative for positive moduli.
 */
package app.math;

public final class RangeMath {
    /**
     * Java's % keeps the dividend's sign, so a negative result is shifted up; for example, mod(-7,
     * 3) gives -1, which becomes 2.
     */
    public static final int mod(int value, int other) {
        int result = value % other;
        if (result < 0) {
            result += other;
        }

        return result;
    }

    public static final int modDifference(int value, int other, int modulus) {
        return mod(mod(value, modulus) - mod(other, modulus), modulus);
    }

    /**
     * Pulls end back onto the progression; for example, with start 1, end 9 and step 3,
     * modDifference gives mod(0 - 1, 3) = 2, so the result is 7, the last of 1, 4, 7.
     */
    public static final int progressionLast(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                end -= modDifference(end, start, step);
            }
        } else {
            // Reached only when step <= 0, so this rejects exactly zero.
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }

            if (start > end) {
                end += modDifference(start, end, -step);
            }
        }

        return end;
    }
}
