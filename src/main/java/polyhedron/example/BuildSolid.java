package polyhedron.example;

import polyhedron.build.FaceDescriptor;
import polyhedron.build.SolidBuilder;
import polyhedron.build.SolidGeometry;

/**
 * Builds the solid for the side counts around a vertex given as arguments,
 * such as 3 4 3 4, and prints its faces' corner indices.
 */
public class BuildSolid {

	/** Entry point; exits with 1 without arguments or when the solid can't be built. */
	public static void main(String[] args) {
		if (args.length == 0) {
			System.err.println("usage: BuildSolid <sides around a vertex, e.g. 3 4 3 4>");
			System.exit(1);
		}
		int[] sides = new int[args.length];
		for (int i = 0; i < args.length; i++) {
			// A non-numeric argument throws NumberFormatException here, outside the try below.
			sides[i] = Integer.parseInt(args[i]);
		}
		SolidGeometry solid;
		try {
			solid = new SolidBuilder(sides, sides.length, true).toSolid();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			System.exit(1);
			// System.exit never returns, but the compiler needs this return to see solid as
			// assigned below.
			return;
		}
		System.out.println(solid.getVertices().count + " vertices, " + solid.getFaces().count + " faces");
		for (Object face : solid.getFaces()) {
			StringBuilder line = new StringBuilder();
			for (int corner : ((FaceDescriptor) face).getCorners()) {
				// The separator goes only between corners, never before the first.
				line.append(line.length() == 0 ? "" : " ").append(corner);
			}
			System.out.println(line);
		}
	}
}
