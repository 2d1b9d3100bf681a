// Stand-in for the maker's util library: the undo and redo stacks.
package thunderheadeng.util;

import java.util.*;

public class TaskManager {
	private final Deque<AUndoableTask> d_undos = new ArrayDeque<>();
	private final Deque<AUndoableTask> d_redos = new ArrayDeque<>();

	// the name and the int are not used by this stand-in
	public void exec( AUndoableTask task, String name, int kind ) {
		task.run();
		d_undos.push( task );
		d_redos.clear();
	}

	public void undo() {
		if ( !d_undos.isEmpty() ) {
			d_undos.peek().undo();
			d_redos.push( d_undos.pop() );
		}
	}

	public void redo() {
		if ( !d_redos.isEmpty() ) {
			d_redos.peek().run();
			d_undos.push( d_redos.pop() );
		}
	}
}
