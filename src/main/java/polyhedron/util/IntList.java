package polyhedron.util;

/**
 * A growable list of ints. Callers may read data directly and cut the list
 * by setting count.
 */
public class IntList {

	/** The entries; only the first count of them are in the list. */
	public int[] data;

	/** Number of entries in the list. */
	public int count;

	/** Creates an empty list whose data starts with the given length. */
	public IntList(int size) {
		data = new int[size];
	}

	/** Appends a value, growing data when it is full. */
	public void add(int value) {
		if (count == data.length) {
			// Doubling gives amortized constant appends. The floor of 4 lets a list made with size
			// 0 grow.
			int[] grown = new int[Math.max(4, 2 * count)];
			System.arraycopy(data, 0, grown, 0, count);
			data = grown;
		}
		data[count++] = value;
	}

	/** Returns the entry at index i. */
	public int get(int i) {
		return data[i];
	}

	/** Returns the entry at index i taken modulo count, negative i too. */
	public int getWrapped(int i) {
		// floorMod maps -1 to the last entry. With count 0 this throws ArithmeticException.
		return data[Math.floorMod(i, count)];
	}

	/** Returns the first index holding value, or -1. */
	public int indexOf(int value) {
		for (int i = 0; i < count; i++) {
			if (data[i] == value) return i;
		}
		return -1;
	}

	/**
	 * Returns a new list of all count entries, from start stepping by inc, wrapping.
	 * @param start index of the first entry
	 * @param inc 1 forwards, -1 backwards
	 */
	public IntList cycle(int start, int inc) {
		// The result always holds count entries. For example, start 0 with inc -1 gives the first
		// entry followed by the rest reversed.
		IntList result = new IntList(count);
		for (int i = 0; i < count; i++) {
			result.add(getWrapped(start + i * inc));
		}
		return result;
	}
}
