package polyhedron.build;

import polyhedron.util.Vector3;

/** One face of a SolidGeometry. */
public class FaceDescriptor {

	/**
	 * A face belongs to exactly one solid for its whole life.
	 */
	final SolidGeometry solid;
	int[] corners;
	Vector3 point;
	SideInfo sideInfo;
	FaceFrame frame;

	/** Creates a face of the given solid. */
	public FaceDescriptor(SolidGeometry solid) {
		this.solid = solid;
	}

	/**
	 * Sets the face's corners.
	 * @param corners indices into the solid's vertices, in order
	 * @param point the ring's point
	 */
	public void setVertices(int[] corners, Vector3 point) {
		// The array is kept as given, so later changes by the caller show up in the face.
		this.corners = corners;
		this.point = point;
	}

	/** Sets the side polygon the face was built from. */
	public void setSideInfo(SideInfo sideInfo) {
		this.sideInfo = sideInfo;
	}

	/** Sets the reference frame the face's polygon was placed in. */
	public void setFrame(FaceFrame frame) {
		this.frame = frame;
	}

	/** Returns the indices of the face's corners in the solid's vertices. */
	public int[] getCorners() {
		// This returns the face's own array, not a copy.
		return corners;
	}
}
