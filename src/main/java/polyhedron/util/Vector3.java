package polyhedron.util;

/** A point or direction in space. */
public class Vector3 {

	/** The coordinates. */
	public double x, y, z;

	/** Creates the vector (x, y, z). */
	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Returns the unit vector along y. */
	public static Vector3 unitY() {
		return new Vector3(0, 1, 0);
	}

	/** Returns a new vector with the same coordinates. */
	public Vector3 copy() {
		return new Vector3(x, y, z);
	}

	/** Returns this + v. */
	public Vector3 plus(Vector3 v) {
		return new Vector3(x + v.x, y + v.y, z + v.z);
	}

	/** Returns this - v. */
	public Vector3 minus(Vector3 v) {
		return new Vector3(x - v.x, y - v.y, z - v.z);
	}

	/** Returns the cross product this x v. */
	public Vector3 cross(Vector3 v) {
		return new Vector3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	/** Returns this vector times s. */
	public Vector3 scale(double s) {
		return new Vector3(x * s, y * s, z * s);
	}

	/** Returns the dot product of this and v. */
	public double dot(Vector3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	double length() {
		return Math.sqrt(dot(this));
	}

	/** Returns the angle between this vector and v, in radians. */
	public double angle(Vector3 v) {
		// atan2 of the sine and cosine parts stays accurate near 0 and pi, where acos loses
		// precision.
		return Math.atan2(cross(v).length(), dot(v));
	}

	/** Returns the distance between the points this and v. */
	public double distance(Vector3 v) {
		return Math.sqrt(distanceSquared(v));
	}

	/** Returns the squared distance between the points this and v. */
	public double distanceSquared(Vector3 v) {
		Vector3 d = minus(v);
		return d.dot(d);
	}

	/** Returns whether |a - b| < delta. */
	public static boolean nearlyEqual(double a, double b, double delta) {
		// The comparison is strict, so a difference of exactly delta is not nearly equal.
		return Math.abs(a - b) < delta;
	}

	/** Returns whether each coordinate of v is within delta of this one's. */
	public boolean nearlyEquals(Vector3 v, double delta) {
		return nearlyEqual(x, v.x, delta) && nearlyEqual(y, v.y, delta) && nearlyEqual(z, v.z, delta);
	}

	/**
	 * Returns the vector as long as a that makes the angle alpha with a
	 * and beta with b, on the side of the plane of a and b that n points to.
	 */
	public static Vector3 fromAngles(Vector3 a, Vector3 b, double alpha, double beta, Vector3 n) {
		Vector3 ua = a.scale(1 / a.length());
		Vector3 ub = b.scale(1 / b.length());
		Vector3 normal = ua.cross(ub);
		double g = ua.dot(ub);
		// The result is p ua + q ub + w normal. Its dot products with ua and ub, cos alpha and cos
		// beta, give p + g q = cos alpha and g p + q = cos beta, solved here. Parallel a and b
		// make 1 - g g zero.
		double p = (Math.cos(alpha) - g * Math.cos(beta)) / (1 - g * g);
		double q = (Math.cos(beta) - g * Math.cos(alpha)) / (1 - g * g);
		Vector3 inPlane = ua.scale(p).plus(ub.scale(q));
		// normal is orthogonal to inPlane, so w makes the unit vector's length 1. Its length is
		// sin of the angle between a and b. max(0, ...) absorbs rounding below zero. For example,
		// a = x, b = y and both angles pi/2 give p = q = 0 and w = 1.
		double w = Math.sqrt(Math.max(0, 1 - inPlane.dot(inPlane))) / normal.length();
		// When n lies in the plane, w stays positive.
		if (normal.dot(n) < 0) w = -w;
		return inPlane.plus(normal.scale(w)).scale(a.length());
	}

	/** Rotates this vector in place about the axis r by |r| radians. */
	public void rotate(Vector3 r) {
		double angle = r.length();
		if (angle == 0) return;
		Vector3 k = r.scale(1 / angle);
		// This is Rodrigues' formula. The whole result is built before x, y and z are overwritten,
		// because it reads this.
		Vector3 v = scale(Math.cos(angle)).plus(k.cross(this).scale(Math.sin(angle)))
				.plus(k.scale(k.dot(this) * (1 - Math.cos(angle))));
		x = v.x;
		y = v.y;
		z = v.z;
	}

	/**
	 * Returns the rotation, axis times angle, that turns the direction b - a
	 * into the direction d - c.
	 */
	public static Vector3 rotationBetween(Vector3 a, Vector3 b, Vector3 c, Vector3 d) {
		Vector3 from = b.minus(a);
		Vector3 to = d.minus(c);
		Vector3 axis = from.cross(to);
		double length = axis.length();
		// Parallel or opposite directions, or a zero-length one, give the zero vector, meaning no
		// rotation.
		return (length == 0) ? axis : axis.scale(from.angle(to) / length);
	}
}
