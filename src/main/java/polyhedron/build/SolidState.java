package polyhedron.build;

/** The counts of a SolidBuilder's lists, to restore them after a failed try. */
public class SolidState {

	/** Number of faces. */
	public int faceCount;

	/** Number of ring centers. */
	public int pointCount;

	/** Number of vertices. */
	public int vertexCount;

	/** Number of rings. */
	public int ringCount;
}
