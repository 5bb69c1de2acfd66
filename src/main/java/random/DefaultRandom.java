package random;

/**
 * A Kotlin Random on a java.util.Random of its own: each instance is an independent sequence.
 */
public class DefaultRandom extends kotlin.random.Random {
    private final java.util.Random source = new java.util.Random();

    /** The next bitCount (0–32) random bits, in the low bits of the result. */
    @Override
    public int nextBits(int bitCount) {
        if (bitCount <= 0) {
            return 0;
        }
        return source.nextInt() >>> (32 - Math.min(bitCount, 32));
    }
}
