package polyhedron.util;

/** An origin and three axes; turns coordinates in the frame into points. */
public class ReferenceFrame {

	/** The point at the frame's coordinates (0, 0, 0). */
	public Vector3 origin = new Vector3(0, 0, 0);

	private Vector3 xAxis, yAxis, zAxis;

	/** Sets the x axis. */
	public void setXAxis(Vector3 v) {
		xAxis = v;
	}

	/** Sets the y axis. */
	public void setYAxis(Vector3 v) {
		yAxis = v;
	}

	/** Sets the z axis. */
	public void setZAxis(Vector3 v) {
		zAxis = v;
	}

	/** Returns the x axis. */
	public Vector3 getXAxis() {
		return xAxis;
	}

	/** Returns the y axis. */
	public Vector3 getYAxis() {
		return yAxis;
	}

	/** Makes the axes unit length and at right angles, keeping the x axis' direction. */
	public void orthonormalize() {
		// Every axis must be set first. A zero-length axis makes its coordinates NaN.
		xAxis = xAxis.scale(1 / xAxis.length());
		yAxis = unitPart(yAxis, xAxis, xAxis);
		// z keeps the direction of its own part orthogonal to x and y. Handedness is not forced by
		// a cross product.
		zAxis = unitPart(zAxis, xAxis, yAxis);
	}

	/** Returns v less its parts along the unit vectors u1 and u2, made unit length. */
	private static Vector3 unitPart(Vector3 v, Vector3 u1, Vector3 u2) {
		Vector3 p = v.minus(u1.scale(v.dot(u1)));
		// u1 and u2 are orthonormal here, so removing each part in turn leaves p orthogonal to
		// both.
		p = p.minus(u2.scale(p.dot(u2)));
		return p.scale(1 / p.length());
	}

	/** Replaces v, read as coordinates in this frame, by the point they name. */
	public void transform(Vector3 v) {
		// The axes are used as they stand; transform does not orthonormalize them.
		Vector3 p = origin.plus(xAxis.scale(v.x)).plus(yAxis.scale(v.y)).plus(zAxis.scale(v.z));
		// v is overwritten in place, so every holder of v sees the point.
		v.x = p.x;
		v.y = p.y;
		v.z = p.z;
	}
}
