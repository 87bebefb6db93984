/*
 * Wraps one java.util.Random, seeded from the nano clock, to pick random elements and build
 * shuffled index arrays. Picks return null for an empty list or array.
 */
package com.zenvitor.android.help_classes;

import java.util.List;
import java.util.Random;

public class RandomUtil {
    private final Random random;

    public RandomUtil() {
        // The seed is the nano time scaled by 17/397; for example 397000 becomes 17000.
        long seed = System.nanoTime();
        seed *= 17;
        seed /= 397;
        random = new Random(seed);
    }

    private static void swap(int[] numbers, int i, int j) {
        int t = numbers[i];
        numbers[i] = numbers[j];
        numbers[j] = t;
    }

    public <T> T pickRandomFromList(List<T> list) {
        return (list.size() == 0) ? null : list.get(random.nextInt(list.size()));
    }

    public <T> T pickRandomFromArray(T[] array) {
        return (array.length == 0) ? null : array[random.nextInt(array.length)];
    }

    public Random getRandom() {
        return random;
    }

    /**
     * Алгоритм Fisher–Yates shuffle
     *
     * @param numbers
     */
    public void shuffle(int[] numbers) {
        int rem = numbers.length;

        random.nextInt(); // forces generator advance by next()

        // Each step swaps position a with a random position from a to the end, so every ordering
        // is equally likely; for length 3 the draws come from ranges of size 3, 2 and 1.
        for (int a = 0; a < rem; a++) {
            int b = random.nextInt(rem - a) + a;
            swap(numbers, a, b);
        }
    }

    public int[] identityArray(int size) {
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = i;
        }
        return result;
    }

    /**
     * Equivalent to identityArray followed by shuffle; size 3 yields some ordering of 0, 1 and 2.
     */
    public int[] shuffledRange(int size) {
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = i;
        }

        shuffle(result);
        return result;
    }
}
