package polyhedron.build;

import polyhedron.util.ObjList;
import polyhedron.util.Vector3;

/** The corners of regular polygons. */
public class RegularPolygon {

	private RegularPolygon() {
	}

	/**
	 * Returns the n corners, in order, of a regular n-gon in the plane y = 0,
	 * starting at the origin with its first side along -x and turning towards +z.
	 * @param n number of sides
	 * @param side length of each side
	 */
	public static ObjList vertices(int n, double side) {
		ObjList corners = new ObjList(n);
		Vector3 corner = new Vector3(0, 0, 0);
		for (int k = 0; k < n; k++) {
			// Each corner is stored before the step, so the last step's end, back at the origin,
			// is never added.
			corners.add(corner);
			double turn = 2 * Math.PI * k / n;
			// Step k turns by 2 pi k / n. For example, n = 4 and side 1 give (0,0,0), (-1,0,0),
			// (-1,0,1), (0,0,1).
			corner = corner.plus(new Vector3(-Math.cos(turn), 0, Math.sin(turn)).scale(side));
		}
		return corners;
	}
}
