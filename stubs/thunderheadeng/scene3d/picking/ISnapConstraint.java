// Stand-in for the maker's renderer: a constraint on snapping (none is used here).
package thunderheadeng.scene3d.picking;

public interface ISnapConstraint {}
