package polyhedron.build;

import lombok.SneakyThrows;
import polyhedron.core.SideCycles;
import polyhedron.util.IntArrays;
import polyhedron.util.ObjList;
import polyhedron.util.Vector3;

/**
 * The algorithm involves (recursively) constructing a face, 
 * and then recursively filling in holes in the resulting solid. 
 * Essentially the process is analogous to filling puzzle pieces. 
 * 
 * Subclasses may supply their own kind of Face through createFace().
 */
public class SolidBuilder {

	boolean repeating = false;
	int repeatLength = 0;

	/** all vertices in the solid */
	ObjList vertexSet;    // vertices in the solid, no duplicates

	/** the centers of the rings, indexed by Ring position */
	ObjList pointSet;     

	/** all the faces in the solid */
	protected ObjList faces;      

	/** all the abstract faces (borders) of the solid */
	private ObjList rings;        

	/** one regular polygon per side of a face; its size is the side count */
	ObjList edgeLengths; 

	/** period of the side sequence */
	private int cycleLength;	

	/** holds the side lengths in canonical order */
	int[] resultSides;

	/** Factory for faces; subclasses may override it. */
	protected Face createFace() {
		return new Face();
	}

	/** Constructor for subclasses */
	public SolidBuilder() {
	}

	/** Placeholder method for any setup steps after the faces are built. */
	protected void finishSetup() {
	}

	/** 
	 * Main constructor for generic faces.
	 * 
	 * @param sides the length of each side in the solid
	 * @param sideCount number of entries of sides to use
	 * @param enforceRules whether isComplete() applies its extra rules
	 */
	public SolidBuilder(int[] sides, int sideCount, boolean enforceRules) {

		// initSides must run before checkRepeatingLengths and computeAngle, which read
		// edgeLengths. enforceRules must be set before any isComplete call.
		this.enforceRules = enforceRules;
		maxDistance = 0.0;
		cycleLength = SideCycles.period(sides, sideCount);
		vertexSet = new ObjList(10000);
		faces = new ObjList(10000);
		pointSet = new ObjList(10000);
		rings = new ObjList(10000);

		// Store side lengths
		initSides(sides, sideCount);

		checkRepeatingLengths();

		double angle = Face.computeAngle(edgeLengths, 100.0);
		// Build the first face
		Face.buildFirst(edgeLengths, 100.0, sideCount, angle, this);

		// Recursively complete surface of the solid
		if (repeating && !isComplete()) fillFaces(sideCount, angle);

		finishSetup();

		// normalizeVertices reads faces 0 and 1, so at least two faces must exist.
		normalizeVertices();

		// extract result
		resultSides = getFace(0).getCanonicalOrder();
	}

	/**
	 * Construct a SolidGeometry object from the solid created
	 * by SolidBuilder.
	 * @return a SolidGeometry for the solid created by SolidBuilder.
	 */
	public SolidGeometry toSolid() {
		ObjList vertices = getVertexSet();
		SolidGeometry solid = new SolidGeometry(vertices);

		for (Ring r: (Iterable<Ring>) getRings()) {
			int[] rvp = r.getIndices().data;
			Vector3 c = r.getPoint();
			FaceDescriptor f = new FaceDescriptor(solid);
			f.setVertices(rvp, c);
			f.setSideInfo(r.getSideInfo());
			f.setFrame(r.getFrame());
			solid.addFace(f);
		}

		return solid;
	}

	/**
	 * Recursively complete any missing faces in the solid.
	 * Strategy is to make one side (path) at a time, until it closes or fails.
	 * If a failure occurs, we need to undo changes to the solid from the previous step.
	 */
	public void fillFaces(int sideCount, double angle) {	

		// Find an unmatched corner
		Ring r1 = null, r2 = null;
		Vector3 c = null;
		for (int i = 0; i < faces.count; i++) {
			Face aface = (Face)faces.get(i);
			for (int j = 0; j < aface.getCornerIndices().count; j++) {
				c = aface.getCorner(j);
				int indx = aface.getCornerIndices().get(j);
				r1 = aface.getWrappedRing(j);
				int nindx = aface.getNeighborIndices().get(j);
				r2 = aface.getWrappedRing(j - 1);
				if (findFaceBetween(indx, nindx, aface.getNeighborIndices().getWrapped(j - 1)) == -1) {
					// Setting i and j to their bounds exits both loops, leaving c, r1 and r2 at
					// the first open corner.
					i = faces.count;
					j = aface.getCornerIndices().count;
				}
			}
		}

		// Grow a half-face there.
		Face root = Face.createFace(c, r1, r2, sideCount, angle, this);
		// The snapshot is taken after createFace, so a rollback keeps root's start vertex.
		SolidState snap = snapshot();
		int sideIndex = root.nextSide(r1, r2, 0, sideCount);
		while (true) {
			try {
				// try to extend path
				root.extend(sideCount, angle, 0);
				if (isComplete()) return;
				fillFaces(sideCount, angle);
				if (isComplete()) return;

			} catch (Exception e) {
				// undo changes to the solid and try again
				restore(snap);
				// restore only shortens the builder lists. root keeps its three starting corners,
				// and its rings are relinked from scratch.
				root.getCornerIndices().count = 3;
				root.getNeighborIndices().count = 0;
			}

			// try next side length derivation.
			sideIndex = root.nextSide(r1, r2, sideIndex, sideCount);
		}
	}

	/**
	 * Determines whether the solid has been completed.
	 * @return true if no more faces need to be drawn.
	 */
	@SneakyThrows
	public boolean isComplete() {

		// Order check
		if (vertexSet.count == faces.count) return true;
		if (!enforceRules) return false;
		int[] rule = { 3, 4, 4, 4 };
		if (IntArrays.compare(getFace(0).getCanonicalOrder(), rule) != 0) return false;

		// Look for a ring of 4 sharing an edge with exactly 4 other rings,
		// exactly one of which is a ring of 3
		int edgeNeighbors = 0, triangleNeighbors = 0;
		for (int i = 0; i < rings.count; i++) {
			Ring r = getRing(i);
			if (r.size() == 4) {
				edgeNeighbors = 0;
				triangleNeighbors = 0;
				for (int j = 0; j < rings.count; j++) {
					if (j != i) {
						Ring r2 = getRing(j);
						if (r.sharesEdgeWith(r2)) {
							edgeNeighbors++;
							if (r2.size() == 3) triangleNeighbors++;
						}
					}
				}
				// Rejecting this arrangement by throwing lets fillFaces roll back and try the next
				// side sequence.
				if (edgeNeighbors == 4 && triangleNeighbors == 1) {
					throw new Exception("3444 exception");
				}
			}
		}
		return false;
	}

	private boolean enforceRules = true;
	private SolidBuilder parent = null;
	private static double angleTolerance = 1e-05;
	private static double lengthTolerance = 0.01;

	/**
	 * Detects a side length occurring three times in a row,
	 * unless all sides have that same length.
	 */
	void checkRepeatingLengths() {

		int j = 0, k2=0, k1=0;
		repeating = false;
		repeatLength = 0;
		// Scans two extra entries so that triples wrapping past the end are found. For example,
		// 4,4,3,4 finds 4 in the wrapped triple and stays repeating because a 3 is present, while
		// 4,4,4 ends up non-repeating.
		for (int ei = 0; ei < edgeLengths.count + 2; ei++) {
			j = ((ObjList) edgeLengths.getWrapped(ei)).count;
			if ((j == k1) && (j == k2)) {
				repeatLength = j;
				repeating = true;
				break;
			}
			k2 = k1;
			k1 = j;
		}
		if (repeating) {
			for (int ei = 0; ei < edgeLengths.count; ei++) {
				if (((ObjList) edgeLengths.get(ei)).count != repeatLength) {
					return;
				}
			}
			// every side has the same length
			repeating = false;
		}
	}

	/**
	 * Initialize side lengths for the solid.
	 * @param sides the (integral) length of each side.
	 * @param sideCount number of sides to use
	 */
	void initSides(int[] sides, int sideCount) {
		edgeLengths = new ObjList(sideCount);
		for (int i = 0; i < sideCount; i++) {
			ObjList cellShape = RegularPolygon.vertices(sides[i], 100.0);
			edgeLengths.add(cellShape);
		}  		
	}

	/**
	 * Add a vertex, or return the index of an existing vertex at the same place.
	 */
	@SneakyThrows
	public int addVertex(Vector3 h) {
		// Marker points are always appended and never merged.
		if (h instanceof MarkerPoint) return vertexSet.append(h);
		// Snapping near-zero coordinates changes h itself.
		if (Vector3.nearlyEqual(h.x, 0, 1.e-8))h.x = 0;
		if (Vector3.nearlyEqual(h.y, 0, 1.e-8))h.y = 0;
		if (Vector3.nearlyEqual(h.z, 0, 1.e-8))h.z = 0;
		Class cls = h.getClass();
		for (int i = 0; i < vertexSet.count; i++) {
			Vector3 v = (Vector3) vertexSet.get(i);
			if (v instanceof MarkerPoint) continue;
			if (v.getClass() != cls) continue;
			// Points of the same class within 1e-4 of each other (squared distance 1e-8) merge.
			// maxDistance records the largest merge distance.
			if (h.distanceSquared(v) < 1.e-8) {
				double f = h.distance(v);
				if (f > maxDistance) maxDistance = f;
				return i;
			}
			// With a repeating length, any distinct vertex closer than 99 (at the scale of 100
			// used here) aborts the step. A near vertex earlier in the list throws even if an
			// exact match comes later.
			if (repeating && (h.distance(v) < 99.)) {
				throw new Exception("EXCEPTION: overlapping sides.");
			}
		}
		return vertexSet.append(h);
	} 
	/**
	 * Static, so it is shared by all builders. The constructor resets it to 0.
	 */
	static private double maxDistance = 0.;

	int addFace(Face f) {
		return faces.append(f);
	}

	public int addRing(Ring r) {
		// pointSet and rings grow together, so a ring's position matches its index as long as
		// restore trims both lists.
		Vector3 c = r.computeCenter();
		int idx = pointSet.append(c);
		r.setPosition(idx);
		return rings.append(r); 
	}  

	/** Returns 1 if a face starting at vertex cIdx lies between the two rings, else -1. */
	int findFaceBetween(int cIdx, int r1Idx, int r2Idx) {

		Ring r1 = getRing(r1Idx);
		Ring r2 = getRing(r2Idx);
		for (int i = 0; i < faces.count; i++) {
			Face f = (Face)faces.get(i);
			if (f.getStartIndex() == cIdx) 
			{
				for (int j = 0; j < f.getNeighborIndices().count; j++) {
					// Returns 1, not a face index. r1 must be directly followed by r2 in the
					// face's neighbor list.
					if (f.getRingAt(j) == r1 && f.getWrappedRing(j + 1) == r2) return 1;
				}
			}
		}
		return -1;
	}

	/** Returns the index of the ring containing a, b and c in sequence, or -1. */
	int findRingIndex(Vector3 a, Vector3 b, Vector3 c) {

		for (int i = 0; i < rings.count; i++) {
			Ring r = (Ring)rings.get(i);
			int j = r.indexOfPoint(a);
			// Vertices are compared by reference.
			if ((j != -1) && 
					(r.getWrappedVertex(j + 1) == b) && (r.getWrappedVertex(j + 2) == c)) 
				return i;
		}
		return -1;
	}

	/**
	 * Unify the orientation of the vertices and the ring centers. 
	 */
	void normalizeVertices() {
		Face f = (Face)faces.get(0);
		Vector3 c = f.getStartVertex();  
		Vector3 c2 = c.plus(f.getCenter());
		f = (Face)faces.get(1);
		Vector3 c3 = f.getStartVertex();
		Vector3 c4 = c3.plus(f.getCenter());
		// The rotation is taken from the start-to-center lines of faces 0 and 1. Afterwards only
		// vertices are snapped to zero, while ring centers are rotated but not snapped.
		Vector3 basis = Vector3.rotationBetween(c, c2, c3, c4);
		for (int i = 0; i < vertexSet.count; i++) {
			Vector3 v = (Vector3)vertexSet.get(i);
			v.rotate(basis);
			if (Vector3.nearlyEqual(v.x, 0, 1.e-8)) v.x = 0;
			if (Vector3.nearlyEqual(v.y, 0, 1.e-8)) v.y = 0;
			if (Vector3.nearlyEqual(v.z, 0, 1.e-8)) v.z = 0;
		}
		for (int i = 0; i < pointSet.count; i++) {
			((Vector3)pointSet.get(i)).rotate(basis);
		}
	}

	public Ring getRing(int i) {
		return (Ring) rings.get(i);
	}

	public Face getFace(int i) {
		return (Face) faces.get(i);
	}

	public Vector3 getVertex(int i) {
		return (Vector3) vertexSet.get(i);
	}

	public SolidState snapshot() {
		SolidState solidData = new SolidState();
		solidData.faceCount = faces.count;
		solidData.pointCount = pointSet.count;
		solidData.vertexCount = vertexSet.count;
		solidData.ringCount = rings.count;
		return solidData;
	}

	public void restore(SolidState solidData) {
		// Only the counts are truncated. Changes made to entries that are kept are not undone.
		faces.count = solidData.faceCount;
		pointSet.count = solidData.pointCount;
		vertexSet.count = solidData.vertexCount;
		rings.count = solidData.ringCount;
	}	

	public ObjList getVertexSet() {
		return vertexSet;
	}

	public ObjList getRings() {
		return rings;
	}
}
