package polyhedron.build;

import lombok.SneakyThrows;
import polyhedron.util.IntArrays;
import polyhedron.util.IntList;
import polyhedron.util.ObjList;
import polyhedron.util.Vector3;

/**
 * This class maintains the face data as well as the recursive filling process that
 * happens in buildFirst(), expandNeighbors(), and extend(). 
 * While computing the next step, the face is updated and the faces 
 * and rings sets of the SolidBuilder class are updated.
 */
public class Face {

	private SolidBuilder builder;        

	/** The center of the corresponding, abstract, or virtual face */
	private Vector3 center;

	private int startIndex;
	/** 
	 * Indices into unique array of vertices for this solid. 
	 * These are the indices of the corners of the corresponding pentagons.
	 */
	private IntList cornerIndices;

	/** 
	 * Indices into unique array of rings for this solid. 
	 * These are the indices of the edges of the corresponding pentagons.
	 */
	private IntList neighborIndices;

	/** The side polygons of this face, in order; each one's size is its side count. */
	private ObjList sideLengths;

	public int getStartIndex() {
		return startIndex;
	}

	public IntList getCornerIndices() {
		return cornerIndices;
	}

	public IntList getNeighborIndices() {
		return neighborIndices;
	}							

	/**
	 * Compute the center, ie. projection to the surface, of this face
	 * @return the location of the center of the virtual polygon.
	 */
	public Vector3 getCenter() {
		// Until a center has been set, a copy of the start vertex is returned in its place.
		return (null == center) ? getStartVertex().copy() : center;			
	}

	/**
	 * Compute the interior angle for a face of this type.
	 * @param lengths absolute side lengths
	 * @param distance from the center to the face
	 */
	public static double computeAngle(ObjList lengths, double distance) {
		int[] sides = new int[lengths.count];
		for (int i = 0; i < lengths.count; i++) {
			sides[i] = ((ObjList)lengths.get(i)).count;
		}
		ChordSolver solver = new ChordSolver(sides, distance);
		// solve() must return a value within plus or minus distance, or asin yields NaN.
		return Math.asin(solver.solve() / distance);
	}

	protected Face() {
	} 

	protected void init(Vector3 centerPoint, int count, SolidBuilder builder) {

		this.builder = builder;
		// addVertex may return an existing index, so the start vertex can be a corner already
		// shared with other faces.
		startIndex = builder.addVertex(centerPoint);
		cornerIndices = new IntList(count);     
		neighborIndices = new IntList(count);   
		sideLengths = new ObjList(count);
	}

	protected void grow(Vector3 centerPoint, Ring r1, Ring r2, int sideCount, double angle, SolidBuilder builder, int depth) {
		// init must run first, because addCorners reads startIndex and appends to the lists that
		// init creates.
		init(centerPoint, sideCount, builder);
		addCorners(r1, r2, sideCount, angle);
		extend(sideCount, angle, depth);
	}

	public static Face createFace(Vector3 centerPoint, Ring r1, Ring r2, int sideCount, double angle, SolidBuilder builder) {

		Face aface = builder.createFace();
		aface.builder = builder;
		aface.startIndex = builder.addVertex(centerPoint);
		aface.cornerIndices = new IntList(sideCount);     
		aface.neighborIndices = new IntList(sideCount);
		aface.sideLengths = new ObjList(sideCount);

		// indexAt gives the start vertex's position in each ring. getIndex wraps, so at position 0
		// the corner "before" it is the ring's last index.
		int idx1 = r1.indexAt(aface.startIndex);
		int idx2 = r2.indexAt(aface.startIndex);

		// Corner 0 follows the start vertex on r1, corner 1 precedes it on r1, and corner 2
		// precedes it on r2. fillFaces later trims the corners back to these three.
		aface.cornerIndices.add(r1.getIndex(idx1 + 1));
		aface.cornerIndices.add(r1.getIndex(idx1 - 1));
		aface.cornerIndices.add(r2.getIndex(idx2 - 1));

		Vector3 c0 = aface.getStartVertex();
		Vector3 c1 = aface.getCorner(0).minus(c0);
		Vector3 c2 = aface.getCorner(1).minus(c0);
		aface.center = Vector3.fromAngles(c1, c2, angle, angle, c1.cross(c2));

		return aface;
	}

	/** 
	 * Create 1st pentagon. Neighbors of the first face will be recursively created.
	 * @param lengths side lengths
	 * @param distance from the center of the solid to the face
	 * @param number of sides
	 * @param angle 
	 * @param builder to whom this Face belongs
	 */
	public static void buildFirst(ObjList lengths, double distance, int number, double angle, SolidBuilder builder) {
		buildFace(lengths, distance, number, angle, builder, true);
	}

	/** 
	 * Create the first face. With next, its neighbors are created recursively;
	 * otherwise the face is only completed and added to the solid.
	 */
	public static void buildFace(ObjList lengths, double distance, int number, double angle, SolidBuilder builder, boolean next) {

		Face aface;
		Vector3 pole = new Vector3(0.0, 0.0, 0.0);
		// With next, the face starts below the origin and its neighbors are grown. Otherwise it is
		// mirrored above the origin and is only completed and registered.
		if (next) {
			aface = builder.createFace();
			aface.init(pole, number, builder);
			aface.sideLengths = lengths.copy();
			aface.center = new Vector3(0.0, -1.0, 0.0).scale(distance);
			// Worked example: distance 100 and angle π/6 give horiz 86.6 and height 50, so the
			// first corner lies 100 from the start vertex at the origin.
			double horiz = distance * Math.cos(angle);
			double height = Math.sqrt((distance * distance) - (horiz*horiz));
			aface.cornerIndices.add(builder.addVertex(new Vector3(height, -horiz, 0.0)));
			aface.extend(number, angle, 0);
		} else {
			aface = builder.createFace();
			aface.init(pole, number, builder);
			aface.builder = builder;
			aface.sideLengths = lengths.copy();
			aface.center = Vector3.unitY().scale(distance);
			double horiz = distance * Math.cos(angle);
			double height = Math.sqrt((distance * distance) - (horiz*horiz));
			aface.cornerIndices.add(builder.addVertex(new Vector3(height, horiz, 0.0)));
			aface.computeSides(angle);
			aface.linkRings();
			aface.builder.addFace(aface);
			aface.checkClosed();
		}
	}

	/** 
	 * Add the first corners, taken from the two rings meeting at the start vertex,
	 * compute the center and choose the side sequence.
	 */
	public void addCorners(Ring r1, Ring r2, int sideCount, double angle) {

		int idx1 = r1.indexAt(startIndex);
		int idx2 = r2.indexAt(startIndex);

		cornerIndices.add(r1.getIndex(idx1 + 1));
		cornerIndices.add(r1.getIndex(idx1 - 1));
		cornerIndices.add(r2.getIndex(idx2 - 1));

		Vector3 c0 = getStartVertex();
		Vector3 c1 = getCorner(0).minus(c0);
		Vector3 c2 = getCorner(1).minus(c0);
		center = Vector3.fromAngles(c1, c2, angle, angle, c1.cross(c2));

		nextSide(r1, r2, 0, sideCount);  
	}

	/** 
	 * Find next side to compute for the first interior angle, 
	 * between side #0 and the start vertex.
	 * @param r1 
	 * @param r2 
	 * @return Next side
	 */
	@SneakyThrows
	public int nextSide(Ring r1, Ring r2, int start, int sideCount) {
		int indx=-1, inc=0;
		for (int i = start; i<sideCount; i++) {
			// Takes the first i at or after start whose side matches r1's size and whose next side
			// (tried first) or previous side matches r2's size. The neighbor that matched sets
			// inc.
			if (r1.size() == ((ObjList) builder.edgeLengths.get(i)).count) {
				if (r2.size() == ((ObjList) builder.edgeLengths.getWrapped(i + 1)).count) {
					indx = i; inc = 1; break;
				} else if (r2.size() == ((ObjList) builder.edgeLengths.getWrapped(i - 1)).count) {
					indx = i; inc = -1; break;
				}
			}
		}
		if ((inc==0) || (indx==-1)) {
			String msg   = "EXCEPTION getFirstSides. inc = "+inc+" foundi = "+indx;
			msg += "\ns1.points.num = "+r1.size()+" s2.points.num = "+r2.size();
			throw new Exception(msg);
		}
		// Returning indx+1 lets a repeat call from fillFaces resume after this match. When no
		// match is left, the exception ends that retry loop.
		sideLengths = builder.edgeLengths.cycle(indx, inc);
		return indx+1;
	}

	/** 
	 * Given a half pentagon (this), extend around to the other side.
	 * The neighbors are recursively created until the pentagons run out, or completion.
	 */
	static int maxRecursionDepth = 400;
	@SneakyThrows
	public void extend(int sideCount, double angle, int depth) {
		// A throw here is caught by fillFaces, which rolls back and tries the next side sequence.
		if (depth > maxRecursionDepth) {
			throw new Exception("recursion Depth = " + depth);
		}
		// Order matters. Every corner must exist before linkRings walks the sides, and the face
		// must be registered before expandNeighbors, so findFaceBetween sees it and does not grow
		// it again.
		computeSides(angle);
		linkRings();
		builder.addFace(this);
		checkClosed();
		expandNeighbors(sideCount, angle, builder, depth);              
	}

	/** 
	 * Complete half pentagon (this), by computing all its remaining corners,
	 * one per side in sideLengths.
	 */
	public void computeSides(double angle) {

		// Starts at 1 and skips indices already filled, so corners placed by addCorners or
		// buildFace are kept. Each new corner uses the interior angle of the previous side's
		// polygon.
		for (int i = 1; i < sideLengths.count; i++) {
			if (cornerIndices.count <= i) {
				double interiorAngle = interiorAngle(((ObjList) sideLengths.get(i - 1)).count);
				Vector3 c0 = getStartVertex();
				Vector3 c1 = getSideVertex(i - 1).minus(c0);
				Vector3 corner = Vector3.fromAngles(center, c1, angle, interiorAngle, center.cross(c1));			
				cornerIndices.add(builder.addVertex(c0.plus(corner)));
			}
		}

		// Check that angle before the last vertex matches the last interior angle.
		Vector3 c1 = getCorner(0).minus(getStartVertex());	
		Vector3 c2 = getCorner(sideLengths.count - 1).minus(getStartVertex());	
		double startAngle = c1.angle(c2);	
		// A mismatch beyond 1e-5 radians only prints two ChordSolver results, and building
		// continues.
		if (!Vector3.nearlyEqual(startAngle, interiorAngle(((ObjList) sideLengths.last()).count), 1.e-5)) {
			int[] sides = new int[sideLengths.count];
			for (int i = 0; i < sideLengths.count; i++) {
				sides[i] = ((ObjList) sideLengths.get(i)).count;
			}
			ChordSolver solver = new ChordSolver(sides, sides.length, 100., true);
			System.out.println(solver.solve());
			solver = new ChordSolver(sides, sides.length, 100., false);
			System.out.println(solver.solve());
		}
	}

	/** 
	 * For the pentagon (this), find any Rings (edges) that can be linked to the corresponding 
	 * sides. Otherwise, create new Rings to avoid duplication.
	 */
	public void linkRings() {

		// neighborIndices is appended in side order, so it must be empty on entry. fillFaces
		// resets its count to 0 before retrying.
		for (int i = 0; i < sideLengths.count; i++) {
			Vector3 c = getCorner(i);
			Vector3 vertex0 = getStartVertex();
			Vector3 side = getSideVertex(i + 1);

			// findRingIndex compares vertices by reference. This works because addVertex returns
			// the existing index for a coinciding point, and reusing the ring keeps one edge
			// shared by both neighbors.
			int ridx = builder.findRingIndex(side, vertex0, c);
			if (ridx==-1) {
				// Create new ring
				ObjList lengths = (ObjList) sideLengths.get(i);
				Ring r = new Ring(side, vertex0, c, lengths, builder);
				// The vertex list must be set before addRing, which computes the ring center from
				// these vertices.
				r.setVertexList(builder.vertexSet);
				r.setPointList(builder.pointSet);
				ridx = builder.addRing(r);
			}
			neighborIndices.add(ridx);
		}
	}

	/** 
	 * At each of my corners, grow a new Face unless one already lies between
	 * the two Rings meeting there. When the builder has a repeating side length,
	 * corners where both Rings have that length are skipped.
	 */
	public void expandNeighbors(int sideCount, double angle, SolidBuilder builder, int depth) {

		for (int i = 0; i < cornerIndices.count; i++) {

			Vector3 corner = getCorner(i);
			int ci = cornerIndices.get(i);
			Ring myRing = getRingAt(i);  
			int ri = neighborIndices.get(i);
			Ring prevRing = getWrappedRing(i - 1); 
			int prevRingIndex =  neighborIndices.getWrapped(i - 1);

			// The argument order matters, because findFaceBetween looks for the first ring
			// directly followed by the second in a face's neighbor list.
			if (builder.findFaceBetween(ci, ri, prevRingIndex) == -1) {  
				// With a repeating length, a corner between two rings of that length gets no face
				// here. fillFaces fills those gaps afterwards.
				if ((!builder.repeating) || (myRing.size() != builder.repeatLength) 
						|| (prevRing.size() != builder.repeatLength)) { 
					Face f = builder.createFace();
					f.grow(corner, myRing, prevRing, sideCount, angle, builder, depth + 1);
				}
			}
		}
	}

	/** Double-check for completion: fails when there are fewer vertices than faces. */
	@SneakyThrows
	protected void checkClosed() {
		// Throws when the builder holds fewer vertices than faces. During extend, this reaches the
		// rollback in fillFaces.
		if (builder.vertexSet.size() < builder.faces.size()) {
			throw new Exception("Error completing solid. More corners than vertices.");
		}
	}

	/** Return the interior angle for a regular polygon with n sides. */
	static double interiorAngle(int n) {	
		// Worked values: n=3 gives π/3, n=4 gives π/2, and n=5 gives 3π/5 (108 degrees).
		return Math.PI * (1. - (2. / n));
	}

	/** Return the corner vertex at index i of this pentagon. */
	public Vector3 getCorner(int i) {
		return builder.getVertex(cornerIndices.get(i));
	}

	/** Return the vertex shared by side i and i+1. */
	Vector3 getSideVertex(int i) {
		// Wraps, so i equal to the corner count returns corner 0. linkRings relies on this for its
		// last side.
		return builder.getVertex(cornerIndices.getWrapped(i));
	}

	/** Return the Ring (edge) at index i. */
	Ring getRingAt(int i) {
		return builder.getRing(neighborIndices.get(i));
	}

	/** Return the Ring (edge) at index i, wrapping the index. */
	Ring getWrappedRing(int i) {
		return builder.getRing(neighborIndices.getWrapped(i));
	}

	/** Return the start vertex */
	public Vector3 getStartVertex() {
		return builder.getVertex(startIndex);
	}

	/**
	 * Return the ring sizes around this face in the
	 * lexicographically smallest rotation.
	 * @return array of side lengths
	 */
	int[] getCanonicalOrder() {
		// Worked example: ring sizes 4,3,4,4 give 3,4,4,4, which is the order isComplete compares
		// against.
		IntList sizes = new IntList(neighborIndices.count);  
		for (int i = 0; i < neighborIndices.count; i++) {
			sizes.add(getRingAt(i).size());
		}
		IntList best = sizes;
		for (int i = 0; i < neighborIndices.count; i++) {  
			IntList rotated = sizes.cycle(i, 1);
			if (IntArrays.compare(rotated.data, best.data) < 0) {
				best = rotated;
			}
			sizes.cycle(i, -1);
		}
		return best.data;
	}
}
