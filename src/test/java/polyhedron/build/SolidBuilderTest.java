/*
 * Checks SolidBuilder on side counts around a vertex. Each test builds through the build helper
 * and compares vertex, ring or face counts with known solids, or compares the exception message
 * for sequences that cannot close. ringSizes and squaresBesideOneTriangle read the built rings
 * through getRings, getRing and sharesEdgeWith, to tell apart results whose counts match. The cube
 * test goes on to toSolid and checks each face's point against its corners.
 */
package polyhedron.build;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import polyhedron.util.Vector3;

class SolidBuilderTest {

	private static SolidBuilder build(boolean enforceRules, int... sides) {
		// The whole varargs array is passed as the count, so every given side is used.
		return new SolidBuilder(sides, sides.length, enforceRules);
	}

	/** Counts the rings of each size, index by size. */
	private static int[] ringSizes(SolidBuilder builder) {
		// Index is the ring size, so a ring of more than ten corners would throw here; the tests
		// use at most ten.
		int[] sizes = new int[11];
		for (int i = 0; i < builder.getRings().count; i++) {
			sizes[builder.getRing(i).size()]++;
		}
		return sizes;
	}

	/** Counts the squares whose four edge-neighbours include exactly one triangle. */
	private static int squaresBesideOneTriangle(SolidBuilder builder) {
		int found = 0;
		for (int i = 0; i < builder.getRings().count; i++) {
			Ring square = builder.getRing(i);
			int neighbors = 0, triangles = 0;
			for (int j = 0; j < builder.getRings().count; j++) {
				if (j != i && square.sharesEdgeWith(builder.getRing(j))) {
					neighbors++;
					if (builder.getRing(j).size() == 3) triangles++;
				}
			}
			// A ring counts only if it is a square with exactly four edge neighbours, one of them
			// a triangle; for 3 4 4 4 the test expects none with rules on and eight with rules
			// off.
			if (square.size() == 4 && neighbors == 4 && triangles == 1) found++;
		}
		return found;
	}

	@Test
	void cuboctahedronHasRegularRingsAndCanonicalSides() {
		SolidBuilder builder = build(true, 3, 4, 3, 4);
		assertEquals(12, builder.getVertexSet().count);
		assertEquals(14, builder.getRings().count);
		assertEquals(8, ringSizes(builder)[3]);
		assertEquals(6, ringSizes(builder)[4]);
		for (int i = 0; i < builder.getRings().count; i++) {
			Ring ring = builder.getRing(i);
			for (int k = 0; k < ring.size(); k++) {
				// Index k + 1 wraps, so the closing side from last corner to first is also checked
				// against the edge length 100.
				assertEquals(100, ring.getWrappedVertex(k).distance(ring.getWrappedVertex(k + 1)), 1e-6);
			}
		}
		assertArrayEquals(new int[] {3, 4, 3, 4}, builder.resultSides);
		// The rotated input 4 3 4 3 gives the same resultSides, so one fixed rotation of the sides
		// is expected.
		assertArrayEquals(new int[] {3, 4, 3, 4}, build(true, 4, 3, 4, 3).resultSides);
	}

	@Test
	void truncatedIcosidodecahedronHas120Vertices() {
		SolidBuilder builder = build(true, 4, 6, 10);
		assertEquals(120, builder.getVertexSet().count);
		assertEquals(62, builder.getRings().count);
	}

	@Test
	void snubDodecahedronIsFilledBySearch() {
		SolidBuilder builder = build(true, 3, 3, 3, 3, 5);
		assertEquals(60, builder.getVertexSet().count);
		assertEquals(92, builder.getRings().count);
	}

	@Test
	void rulesRejectThePseudoRhombicuboctahedron() {
		SolidBuilder builder = build(true, 3, 4, 4, 4);
		assertEquals(24, builder.getVertexSet().count);
		assertEquals(26, builder.getRings().count);
		assertEquals(0, squaresBesideOneTriangle(builder));
		assertEquals(8, squaresBesideOneTriangle(build(false, 3, 4, 4, 4)));
	}

	@Test
	void configurationThatCannotCloseFails() {
		Exception e = assertThrows(Exception.class, () -> build(true, 3, 4, 5));
		assertEquals("Error completing solid. More corners than vertices.", e.getMessage());
	}

	@Test
	void flatConfigurationEndsAtRecursionDepth() {
		Exception e = assertThrows(Exception.class, () -> build(true, 6, 6, 6));
		assertEquals("recursion Depth = 401", e.getMessage());
	}

	@Test
	void cubeSolidHasSixCenteredFacesWithPolygonAndFrame() {
		SolidGeometry solid = build(true, 4, 4, 4).toSolid();
		assertEquals(8, solid.getVertices().count);
		assertEquals(6, solid.getFaces().count);
		for (Object o : solid.getFaces()) {
			FaceDescriptor face = (FaceDescriptor) o;
			assertEquals(4, face.getCorners().length);
			assertEquals(4, face.sideInfo.polygon.count);
			assertNotNull(face.frame);
			Vector3 sum = new Vector3(0, 0, 0);
			for (int corner : face.getCorners()) sum = sum.plus((Vector3) solid.getVertices().get(corner));
			// Scaling by 0.25 gives the mean of the corners, since each face was just asserted to
			// have four.
			assertEquals(0, sum.scale(0.25).distance(face.point), 1e-9);
		}
	}
}
