/*
 * Holds per-particle parallel arrays, each call to initParticles sizing them anew and filling them
 * with random values.
 */
package unnamed;

import java.util.Random;

public final class ParticleField {
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    private static int[] particleX = null;
    private static int[] particleY = null;
    private static byte[] particleSize = null;
    private static byte[] particleSpeed = null;
    private static int[] particleDrift = null;
    private static final Random random = new Random();

    static {
        new Random(System.currentTimeMillis());
    }

    public static final void initParticles(int count) {
        particleX = new int[count];
        particleY = new int[count];
        particleSize = new byte[count];
        particleSpeed = new byte[count];
        particleDrift = new int[count];

        for (int i = 0; i < count; i++) {
            // nextInt() % 100 lies in -99..99, so with width 240 a value of 50 gives x 120 and -50
            // gives -120; size is 6 + r * 6 / 100, from 1 at r = -99 to 11 at r = 99.
            particleX[i] = ((random.nextInt() % 100) * screenWidth) / 100;
            particleY[i] = ((random.nextInt() % 100) * screenHeight) / 100;
            particleSize[i] = (byte) (6 + (((random.nextInt() % 100) * 6) / 100));
            particleSpeed[i] = (byte) (3 + (((random.nextInt() % 100) * 5) / 100));
            particleDrift[i] = (byte) (random.nextInt() % 2);
        }
    }
}
