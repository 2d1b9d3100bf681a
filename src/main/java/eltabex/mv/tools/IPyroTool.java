/*
 * A model-view tool that can be switched on and off.
 */
package eltabex.mv.tools;

public interface IPyroTool {
	void activate();
	void deactivate();
}
