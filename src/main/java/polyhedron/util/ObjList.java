package polyhedron.util;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A growable list of objects. Callers may cut the list by setting count.
 */
@SuppressWarnings("rawtypes")
public class ObjList implements Iterable {

	private Object[] data;

	/** Number of entries in the list. */
	public int count;

	/** Creates an empty list with room for size entries. */
	public ObjList(int size) {
		data = new Object[size];
	}

	/** Appends an object, growing the list when it is full. */
	public void add(Object value) {
		if (count == data.length) {
			// Doubling gives amortized constant appends. The floor of 4 lets a list made with size
			// 0 grow.
			data = Arrays.copyOf(data, Math.max(4, 2 * count));
		}
		data[count++] = value;
	}

	/** Appends an object and returns its index. */
	public int append(Object value) {
		add(value);
		// The index stays valid only until count is cut below it.
		return count - 1;
	}

	/** Returns the entry at index i. */
	public Object get(int i) {
		return data[i];
	}

	/** Returns the entry at index i taken modulo count, negative i too. */
	public Object getWrapped(int i) {
		// floorMod maps -1 to the last entry. With count 0 this throws ArithmeticException.
		return data[Math.floorMod(i, count)];
	}

	/** Returns the last entry. */
	public Object last() {
		// On an empty list this reads index -1 and throws.
		return data[count - 1];
	}

	/** Returns the number of entries. */
	public int size() {
		return count;
	}

	/** Returns a new list holding the same objects. */
	public ObjList copy() {
		// The copy is shallow: both lists hold the same objects.
		return cycle(0, 1);
	}

	/**
	 * Returns a new list of all count entries, from start stepping by inc, wrapping.
	 * @param start index of the first entry
	 * @param inc 1 forwards, -1 backwards
	 */
	public ObjList cycle(int start, int inc) {
		ObjList result = new ObjList(count);
		for (int i = 0; i < count; i++) {
			result.add(getWrapped(start + i * inc));
		}
		return result;
	}

	/** Iterates over the count entries. */
	@Override
	public Iterator iterator() {
		// The iterator sees count as it is now. Its remove throws UnsupportedOperationException,
		// since Arrays.asList is fixed-size.
		return Arrays.asList(data).subList(0, count).iterator();
	}
}
