/*
 * Holds the model's surfaces, surface objects, task manager and update listeners. changed() runs
 * every listener at once unless pauseUpdates calls are open. Pauses nest, and a change made during
 * them is told once, when the count returns to zero. For example, pause, pause, change, change,
 * resume, resume runs the listeners once, at the last resume.
 */
package eltabex;

import java.util.*;

import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.ISurfObj;

import thunderheadeng.util.TaskManager;

public class PyroMod {
	private final List<Surface> d_surfaces = new ArrayList<>();
	private final List<ISurfObj> d_objects = new ArrayList<>();
	private final TaskManager d_taskManager = new TaskManager();
	private final List<Runnable> d_listeners = new ArrayList<>();

	private int d_pauses = 0;
	private boolean d_changed = false;

	public List<Surface> getSurfaces() { return d_surfaces; }
	public List<ISurfObj> getObjects() { return d_objects; }
	public TaskManager getTaskManager() { return d_taskManager; }

	public void addUpdateListener( Runnable l ) { d_listeners.add( l ); }

	// While paused, changes are told once when the last pause ends.
	public void changed() {
		d_changed = true;
		if ( d_pauses == 0 ) {
			d_changed = false;
			d_listeners.forEach( Runnable::run );
		}
	}

	public void pauseUpdates() { d_pauses++; }

	public void resumeUpdates() {
		if ( --d_pauses == 0 && d_changed )
			changed();
	}
}
