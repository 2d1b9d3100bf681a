/*
 * Builds the Surface and Color submenus of a context menu as radio items bound to the drawing
 * props. Selecting an item writes its value into the props. An item starts selected when
 * theUtil.equal matches its value with the one the props hold.
 */
package eltabex.mv.tools;

import java.awt.Color;
import java.util.*;
import java.util.function.Predicate;

import eltabex.*;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.gui.MenuBuilder;

import thunderheadeng.gui.BooleanAction;
import thunderheadeng.util.*;

public class ToolUtil {
	public static void addSurfSubmenu( PyroMod domain, DrawProps props, Predicate<Surface> filter,
									   MenuBuilder mb )
	{
		List<BooleanAction> actions = new ArrayList<>();
		// Only surfaces the given filter accepts are listed, in the domain's order.
		for ( Surface s : domain.getSurfaces() )
			if ( filter.test( s ) )
				actions.add( new SetAction<>( s.getName(), props, DrawProps.SURFACE, s ) );

		mb.addSubmenu( Intl.intl( "Surface" ) ).addMutuallyExclusive( actions.toArray( new BooleanAction[ 0 ] ) );
	}

	// the current colour and the distinct colours of the surfaces
	public static void addColorSubmenu( PyroMod domain, DrawProps props, MenuBuilder mb ) {
		// The set drops repeats and keeps order, so the current colour comes first and a surface
		// of that colour adds no second item.
		Set<Color> colors = new LinkedHashSet<>();
		colors.add( props.get( DrawProps.COLOR ) );
		for ( Surface s : domain.getSurfaces() )
			colors.add( s.getColor() );

		List<BooleanAction> actions = new ArrayList<>();
		// Labels are the RGB hex with alpha masked off; e.g. Color.RED gives #FF0000.
		for ( Color c : colors )
			actions.add( new SetAction<>( String.format( "#%06X", c.getRGB() & 0xFFFFFF ), props, DrawProps.COLOR, c ) );

		mb.addSubmenu( Intl.intl( "Color" ) ).addMutuallyExclusive( actions.toArray( new BooleanAction[ 0 ] ) );
	}

	// sets a key to a value when selected
	private static class SetAction<T> extends BooleanAction {
		private final IPropertySet d_props;
		private final IPropertySet.Key<T> d_key;
		private final T d_value;

		SetAction( String name, IPropertySet props, IPropertySet.Key<T> key, T value ) {
			super( name, theUtil.equal( props.get( key ), value ) );
			d_props = props;
			d_key = key;
			d_value = value;
		}

		/**
		 * Only selection writes; an item the group deselects does nothing.
		 */
		protected void stateChanged() {
			if ( isSelected() )
				d_props.set( d_key, d_value );
		}
	}
}
