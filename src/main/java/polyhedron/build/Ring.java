package polyhedron.build;

import polyhedron.util.IntList;
import polyhedron.util.ObjList;
import polyhedron.util.Vector3;

/** 
 * Abstract face: a ring of vertex indices shared by neighboring faces.
 */
class Ring {

	private IntList indices;     // array of integers (indices to the vertices)

	private int position;             // index of this ring's center in the point list
	private boolean active = true;

	private ObjList vertexList;
	public void setVertexList(ObjList vl) {this.vertexList = vl;}

	private ObjList pointList;
	public void setPointList(ObjList pl) {this.pointList = pl;}

	/**
	 * Return the center point of this Ring.
	 * @return point from the point list at this Ring's position
	 */
	public Vector3 getPoint() {
		return (Vector3) pointList.get(position);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public IntList getIndices() {
		return indices;
	}

	private SideInfo sideInfo;
	private FaceFrame frame;

	public Ring() {
	}

	/** Creates an array of the given size */
	public Ring(int size) {
		indices = new IntList(size);   
	}

	/** 
	 * Conventional way to construct abstract face. 
	 * Builds a reference frame from the points a, b and c and adds each
	 * corner of polygon d, placed in that frame, as a vertex.
	 */
	public Ring(Vector3 a, Vector3 b, Vector3 c, ObjList d, SolidBuilder builder) {

		// one index per corner
		this(d.count);

		// Define the new reference frame
		frame = new FaceFrame();
		sideInfo = new SideInfo(d);
		frame.setXAxis(a.minus(b));
		frame.setYAxis(b.minus(a).cross(c.minus(b)));
		frame.setZAxis(frame.getXAxis().cross(frame.getYAxis()));
		frame.origin = a;
		frame.orthonormalize();

		// Each corner of d is measured from corner 0 of d before it is transformed into the frame.
		for (int i = 0; i < d.count; i++) {

			// Compute corner relative to the first corner
			Vector3 corner = ((Vector3) d.get(i)).minus((Vector3) d.get(0));

			// Transform the corner into the new reference frame.
			frame.transform(corner);

			// Add index (if not present) of corner to vertexSet 
			indices.add(builder.addVertex(corner));
		}
	}

	/**
	 * Find local index corresponding to an input vertex.
	 */
	public int indexOfPoint(Vector3 h) {
		for (int i = 0; i < size(); i++) {
			// Compares by reference, so h must be the very object in the vertex list. An equal
			// point held in another instance does not match.
			if (vertexList.get(indices.get(i)) == h) return i;
		}
		return -1;
	}

	public int indexAt(int i) {
		return indices.indexOf(i);
	}

	int wrap(int i) {
		while (i < 0) i += size();
		while (i >= size()) i -= size();
		return i;
	}

	/**
	 * Return ith vertex in array.
	 */
	public  Vector3 getVertexAt(int i) {
		return (Vector3) vertexList.get(indices.get(i));
	}

	/**
	 * Return ith vertex in array, wrapping indices for i > size-1 or i < 0.
	 */
	public Vector3 getWrappedVertex(int i) {
		return (Vector3) vertexList.get(indices.get(wrap(i)));
	}

	public int getIndex(int i) {
		return indices.getWrapped(i);
	}

	/** Compute the center of the Ring */
	public Vector3 computeCenter() {
		Vector3[] corners = pickBasisVertices();
		Vector3 a = corners[0].minus(corners[1]), b = corners[2].minus(corners[1]);
		Vector3 n = a.cross(b);
		// Circumcenter of the three basis vertices. For (1,0,0), (0,0,0) and (0,1,0) it gives
		// (0.5,0.5,0). Collinear vertices make n zero, and the scale then divides by zero.
		return corners[1].plus(b.scale(a.dot(a)).minus(a.scale(b.dot(b))).cross(n).scale(0.5 / n.dot(n)));
	}

	/**
	 * Determine if two faces have a common side.
	 * Note:  false for connected vertex-to-vertex.
	 * @param r2 
	 */
	public boolean sharesEdgeWith(Ring r2) {
		int shared = 0;
		for (int i = 0; i < size(); i++) {
			if (r2.indices.indexOf(indices.get(i)) != -1) shared++;
		}
		// Exactly two shared vertices count as a shared edge. One shared vertex does not, and
		// neither do three or more.
		if (shared == 2) return true;
		return false;
	}

	/**
	 * Define a basis to find the center.
	 * 
	 * Monitor for coincident points using delta.  The first basis vertex is vertex 0.
	 * The second is the first following vertex distinct from it, and the third
	 * is the next vertex after that distinct from the second.
	 */
	private Vector3[] pickBasisVertices() {
		Vector3[] h = new Vector3[3];

		double delta = 1.e-10;
		int i = 1; 
		h[0] = getVertexAt(0);
		for (; i < size(); i++) {
			h[1] = getVertexAt(i);
			if (!h[1].nearlyEquals(h[0], delta)) break;
		}
		// If no vertex differs from vertex 0, this loop never runs and h[2] stays null.
		for (i = i + 1; i < size(); i++) {
			h[2] = getVertexAt(i);
			if (!h[2].nearlyEquals(h[1], delta)) break;
		}
		return h;
	}

	public int size() {
		return indices.count;
	}

	public SideInfo getSideInfo() {
		return sideInfo;
	}

	public FaceFrame getFrame() {
		return frame;
	}
}
