// Stand-in for the maker's renderer: how picks snap.
package thunderheadeng.scene3d.navtools;

public enum SnapMode { FILTERED_ONE_PASS }
