// Stand-in for the maker's util library: a task that can be undone.
package thunderheadeng.util;

public abstract class AUndoableTask {
	public abstract void run();
	public abstract void undo();
}
