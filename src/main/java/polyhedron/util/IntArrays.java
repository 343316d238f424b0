package polyhedron.util;

/** Helpers for int arrays. */
public class IntArrays {

	private IntArrays() {
	}

	/**
	 * Compares two arrays lexicographically; a shorter prefix comes first.
	 * @return negative, zero or positive as a is before, equal to or after b
	 */
	public static int compare(int[] a, int[] b) {
		// Arrays.compare also orders a null array before any non-null one.
		return java.util.Arrays.compare(a, b);
	}
}
