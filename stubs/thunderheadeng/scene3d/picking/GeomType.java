// Stand-in for the maker's renderer: the kind of primitive picked (faces only here).
package thunderheadeng.scene3d.picking;

public enum GeomType { FACE }
