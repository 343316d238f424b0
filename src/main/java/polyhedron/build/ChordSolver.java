package polyhedron.build;

/**
 * Finds the circle through the corners of a vertex figure: the polygon whose
 * sides are the chords 2 length cos(pi/n) across the corner of each regular n-gon.
 */
public class ChordSolver {

	private final double[] chords;
	private final boolean centerInside;

	/** Same as ChordSolver(sides, sides.length, length, true). */
	public ChordSolver(int[] sides, double length) {
		this(sides, sides.length, length, true);
	}

	/**
	 * @param sides side count of each polygon around the vertex
	 * @param count number of entries of sides to use
	 * @param length edge length
	 * @param centerInside whether the circle's center lies inside the figure
	 */
	public ChordSolver(int[] sides, int count, double length, boolean centerInside) {
		chords = new double[count];
		for (int i = 0; i < count; i++) {
			// The chord spans two edges meeting at a corner. For example, with length 1 a triangle
			// gives 2 cos(pi/3) = 1 and a square gives 2 cos(pi/4) ≈ 1.414.
			chords[i] = 2 * length * Math.cos(Math.PI / sides[i]);
		}
		this.centerInside = centerInside;
	}

	/**
	 * Returns the circle's radius, found by bisection: with the center inside, the
	 * chords' angles add up to 2 pi; outside, the largest one's equals the sum of the others.
	 */
	public double solve() {
		double largest = 0, sum = 0;
		for (double c : chords) {
			largest = Math.max(largest, c);
			sum += c;
		}
		// Below largest / 2 the asin argument for the largest chord would pass 1, so the search
		// starts there.
		double low = largest / 2, high = sum / 2;
		// Each step keeps the end whose sign matches low, so this works whether excess rises or
		// falls with r.
		boolean lowSign = excess(low, largest) > 0;
		// 200 halvings is far more than double precision can resolve.
		for (int i = 0; i < 200; i++) {
			double mid = (low + high) / 2;
			if ((excess(mid, largest) > 0) == lowSign) low = mid;
			else high = mid;
		}
		return (low + high) / 2;
	}

	/** The angle sum less its target, for the circle of radius r. */
	private double excess(double r, double largest) {
		double total = 0;
		for (double c : chords) {
			total += 2 * Math.asin(c / (2 * r));
		}
		return centerInside ? total - 2 * Math.PI : total - 4 * Math.asin(largest / (2 * r));
	}
}
