package polyhedron.core;

/** Properties of the cyclic sequence of sides around a vertex. */
public class SideCycles {

	private SideCycles() {
	}

	/**
	 * Returns the smallest p >= 1 by which the first count sides can be
	 * shifted, wrapping, onto themselves.
	 */
	public static int period(int[] sides, int count) {
		// The loop stops by p = count at the latest. For example, 3 4 3 4 gives 2, and count 0
		// gives 1.
		int p = 1;
		while (!repeatsAfter(sides, count, p)) p++;
		return p;
	}

	private static boolean repeatsAfter(int[] sides, int count, int p) {
		for (int i = 0; i < count; i++) {
			if (sides[i] != sides[(i + p) % count]) return false;
		}
		return true;
	}
}
