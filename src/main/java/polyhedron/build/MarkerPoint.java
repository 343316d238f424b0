package polyhedron.build;

import polyhedron.util.Vector3;

/** A point that SolidBuilder.addVertex appends to the vertex set without merging. */
public class MarkerPoint extends Vector3 {

	/** Creates the marker at (x, y, z). */
	public MarkerPoint(double x, double y, double z) {
		// It adds no state; only its type sets it apart.
		super(x, y, z);
	}
}
