// Stand-in for the maker's gui library: a cursor from an image resource (the default one when headless).
package thunderheadeng.gui;

import java.awt.*;

import javax.swing.ImageIcon;

public class guiUtil {
	public static Cursor createCursor( String name, String resource, int x, int y ) {
		if ( GraphicsEnvironment.isHeadless() )
			return Cursor.getDefaultCursor();

		ImageIcon icon = new ImageIcon( guiUtil.class.getClassLoader().getResource( resource ) );
		return Toolkit.getDefaultToolkit().createCustomCursor( icon.getImage(), new Point( x, y ), name );
	}
}
