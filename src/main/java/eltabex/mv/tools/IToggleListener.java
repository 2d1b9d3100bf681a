/*
 * Is handed each tool when that tool is activated.
 */
package eltabex.mv.tools;

public interface IToggleListener {
	void toolToggled( IPyroTool tool );
}
