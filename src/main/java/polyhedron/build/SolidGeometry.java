package polyhedron.build;

import polyhedron.util.ObjList;

/** A finished solid: its vertices and one face per ring. */
public class SolidGeometry {

	private final ObjList vertices;
	/**
	 * 100 is only the starting room; the list grows as faces are added.
	 */
	private final ObjList faces = new ObjList(100);

	/** Creates a solid without faces on the given vertices (Vector3). */
	public SolidGeometry(ObjList vertices) {
		// The list is kept, not copied, so getVertices hands out this same list.
		this.vertices = vertices;
	}

	/** Adds a face. */
	public void addFace(FaceDescriptor face) {
		faces.add(face);
	}

	/** Returns the vertices (Vector3). */
	public ObjList getVertices() {
		return vertices;
	}

	/** Returns the faces (FaceDescriptor). */
	public ObjList getFaces() {
		return faces;
	}
}
