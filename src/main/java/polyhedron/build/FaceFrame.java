package polyhedron.build;

import polyhedron.util.ReferenceFrame;

/** The reference frame that a Ring's polygon was placed in. */
public class FaceFrame extends ReferenceFrame {
}
