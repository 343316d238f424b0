package polyhedron.build;

import polyhedron.util.ObjList;

/** The side polygon that a Ring was built from. */
public class SideInfo {

	/** The corners (Vector3) of the regular polygon. */
	final ObjList polygon;

	/** Keeps the side polygon. */
	public SideInfo(ObjList polygon) {
		// The list is kept as given and shared with the caller.
		this.polygon = polygon;
	}
}
