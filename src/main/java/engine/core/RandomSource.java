/*
 * Draws each index from one Random held for the object's lifetime; nextInt(80) never returns 80.
 */
package engine.core;

import java.util.Random;

/**
 * Random spot indexes 0..79.
 */
public final class RandomSource {

    private final Random random = new Random();

    public int next() {
        return random.nextInt(80);
    }

}
