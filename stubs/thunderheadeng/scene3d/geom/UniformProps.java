// Stand-in for the maker's renderer: the same properties for every face.
package thunderheadeng.scene3d.geom;

public class UniformProps implements IPrimProps {
	private final Face d_face;

	public UniformProps( Face face ) { d_face = face; }

	public Face getFace( int ix ) { return d_face; }
}
