/*
 * An interactive 3D tool that paints a surface spec, a color, or both onto faces of obstructions
 * and vents. On each mouse move, updatePickFace finds the face under the first snap and shows it
 * as a highlighted preview through a display object. Pressing or dragging button 1 calls
 * paintCurrentFace. That method records each object's prior state once, expands the per-face
 * arrays and UV elements, and applies FacePainter operations, skipping any that would change
 * nothing or that target a face already painted. Releasing button 1 calls finish, which compresses
 * the objects and submits an undoable PaintTask; cancel restores the recorded state instead.
 */
package eltabex.mv.tools;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.GeomUtil;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.FDSUtil;
import eltabex.domain.geom.GenericGeomSrc;
import eltabex.domain.geom.ISurfObj;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.geom.Vent;
import eltabex.gui.MenuBuilder;
import eltabex.mv.ModelView;
import eltabex.mv.displays.DisplayManager;
import eltabex.mv.gui.SurfaceHover;

import thunderheadeng.geometry.objs.IFace;
import thunderheadeng.geometry.objs.elem.ElementFlattened;
import thunderheadeng.geometry.objs.elem.Elements;
import thunderheadeng.geometry.objs.elem.IElemSource;
import thunderheadeng.geometry.objs.node.GeomNodeUtil;
import thunderheadeng.geometry.objs.node.IGeomNode;
import thunderheadeng.gui.BooleanAction;
import thunderheadeng.gui.colorscheme.ColorHistory;
import thunderheadeng.gui.guiUtil;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.UniformProps;
import thunderheadeng.scene3d.nativebuffered.GeomDisplay;
import thunderheadeng.scene3d.navtools.SnapMode;
import thunderheadeng.scene3d.picking.DefaultFilter;
import thunderheadeng.scene3d.picking.GeomType;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.scene3d.picking.ISnapConstraint;
import thunderheadeng.scene3d.picking.IsectInfo;
import thunderheadeng.scene3d.tools.MouseHistory;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.IPropertySet;
import thunderheadeng.util.LinkedIdentityHashMap;
import thunderheadeng.util.ListMap;
import thunderheadeng.util.Pair;
import thunderheadeng.util.theUtil;

public class SurfacePainterTool extends APyroTool {
	public static final Cursor CURSOR =
		guiUtil.createCursor("PaintBucket32", "eltabex/icons/paint_bucket32.png", 3, 27);

	/**
	 * While this key is held, the whole object is selected instead of a single face. Pressing or
	 * releasing it refreshes the pick at once.
	 */
	private static final int PAINT_WHOLE_OBJ_KEY = KeyEvent.VK_SHIFT;

	//////
	
	private final PyroMod d_domain;
	private final DisplayManager d_mgr;
	/**
	 * Preview geometry that starts empty. activate registers it with the display manager and
	 * deactivate removes it.
	 */
	private final GenericGeomSrc d_displayObj;
	/**
	 * Caches the faces and elements of each object for the current session. reset clears it.
	 */
	private final FaceCache d_faceCache;

	/**
	 * Face currently under the cursor, or null when nothing paintable is there. updatePickFace
	 * compares it with equals so the preview is rebuilt only when it changes.
	 */
	private Selection d_selection;

	// objs with decompressed surfaces, mapped to their original geometry
	private final Map<ISurfObj,IGeomNode> d_surfPaintedObjs;

	/**
	 * Keyed by object identity in insertion order. Each object gets one record holding its state
	 * from before its first paint in the session.
	 */
	private final Map<ISurfObj,PaintRecord> d_objRecords; // records of obj undos
	/**
	 * FacePainter equality uses only object and face index, so this set holds at most one applied
	 * operation per face per session.
	 */
	private final Set<FacePainter> d_facePainters; // applied face operations

	private SurfaceHover d_hover;
	
	public SurfacePainterTool( PyroMod domain, ModelView sv, DisplayManager mgr,
							   DrawProps props )
	{
		super( sv, props, new ToolFunc() );

		d_domain = domain;
		d_mgr = mgr;
		d_faceCache = new FaceCache( domain );

		d_displayObj = new GenericGeomSrc( "", GeomNodeUtil.EMPTY_NODE,
										   DisplayGeom.EMPTY.props );

		d_surfPaintedObjs = new IdentityHashMap<ISurfObj,IGeomNode>();
		d_facePainters = new LinkedHashSet<FacePainter>();
		d_objRecords = new LinkedIdentityHashMap();

		// Each time the tool is toggled, the next surface specs are chosen and the preview is
		// refreshed so it reflects them.
		addToggleListener(
			new IToggleListener() {
				public void toolToggled( IPyroTool tool ) {
					SurfaceUtil.chooseNextSurfaceSpecs( getProps() );
					updatePickFace();
				}
			}
		);
	}

	public Point3d getAngledSnapBasis() { return null; }

	public void pointAdded( MouseHistory history, MouseHistory.Point pt ) {}

	////////////////////
	// hover floater

	protected SurfaceHover getHoverWindow() {
		// Created on first use, bound to the component the tool is attached to at that moment.
		if ( d_hover == null )
			d_hover = new SurfaceHover( getAttachedComponent() );

		return d_hover;
	}

	//

	public void activate() {
		// Repaints are held while the preview object is registered, so the scene redraws once with
		// it in place.
		pauseRepaint();
		super.activate();
		d_mgr.add( d_displayObj );
		resumeRepaint( true );		

		getHoverWindow().attach();
	}

	/**
	 * Undoes activate in reverse order, detaching the hover window before the preview object is
	 * removed.
	 */
	public void deactivate() {		
		getHoverWindow().detach();
		
		pauseRepaint();
		d_mgr.remove( d_displayObj );
		super.deactivate();
		resumeRepaint( true );
	}

	/**
	 * By operator order this is (obstruction filter or vent filter) and enabled: a disabled
	 * surface is rejected even if either filter accepts it.
	 */
	public static Predicate<Surface> getSurfFilter() {
		return Obstruction.getSurfaceFilter().or( Vent.getSurfaceFilter() ).and(
			new Predicate<Surface>() {
				public boolean test( Surface s ) { return s.isEnabled(); }
			} );
	}

	/**
	 * Snaps only to faces of ISurfObj instances. updatePickFace relies on this when it casts the
	 * first snap.
	 */
	protected Pair<SnapMode, IIsectFilter> getSnapInfo() {
		return new Pair<SnapMode, IIsectFilter>(
			SnapMode.FILTERED_ONE_PASS,
			new DefaultFilter( ISurfObj.class, GeomType.FACE ) );
	}

	///// snap constraint

	public ISnapConstraint getSnapConstraint() { return null; }
				
	// pop-up menu ////////////
	
	protected void addContextMenuActions( MenuBuilder mb ) {
		// Offers three exclusive choices: surface only, color only, and both. No entry turns both
		// off.
		mb.addMutuallyExclusive( new PickPropAction( true, false ),
								 new PickPropAction( false, true ),
								 new PickPropAction( true, true ) );

		mb.addSeparator();

		// Surface and color submenus appear only when the matching paint mode is on.
		if ( getProps().get( DrawProps.SPECIFY_SURFACE ) ) 
			ToolUtil.addSurfSubmenu( d_domain, getProps(), getSurfFilter(), mb );
		
		if ( getProps().get( DrawProps.SPECIFY_COLOR ) ) 
			ToolUtil.addColorSubmenu( d_domain, getProps(), mb );

		super.addContextMenuActions( mb );
	}
	
	/**
	 * True when the current props match this combination exactly; used to preselect the menu
	 * entry.
	 */
	private boolean getPickPropState( boolean surf, boolean color ) {
		return	getProps().get( DrawProps.SPECIFY_SURFACE ) == surf &&
				getProps().get( DrawProps.SPECIFY_COLOR ) == color;
	}
	
	private static String getPickPropDesc( boolean surf, boolean color ) {
		if ( surf && color )
			return Intl.intl( "Paint Surface + Color" );
		else if ( surf )
			return Intl.intl( "Paint Surface only" );
		else
			return Intl.intl( "Paint Color only" );
	}

	protected void setSurface( Surface s ) {
		getProps().set( DrawProps.SURFACE, s );
		updatePickFace();
	}
	
	protected void setColor( Color c ) {
		getProps().set( DrawProps.COLOR, c );
		// Only non-null colors are added to the color history.
		if ( c != null )
			ColorHistory.add( c );

		updatePickFace();
	}
	
	protected class PickPropAction extends BooleanAction {
		private final boolean d_surface, d_color;
		
		public PickPropAction( boolean surface, boolean color ) {
			super( getPickPropDesc( surface, color ),
				   getPickPropState( surface, color ) );

			d_surface = surface;
			d_color = color;
		}

		protected void stateChanged() {
			// Only the entry being selected writes the props. Both flags change together, then the
			// preview is refreshed.
			if ( isSelected() ) {
				getProps().set( DrawProps.SPECIFY_SURFACE, d_surface );
				getProps().set( DrawProps.SPECIFY_COLOR, d_color );
				updatePickFace();
			}
		}
	}

	////
	
	protected boolean getWholeObjMode() { 
		// Read from the pressed keys on every call, never cached, so it always follows the current
		// Shift state.
		return getPressedKeys().contains( PAINT_WHOLE_OBJ_KEY );
	}

	protected String getStatusMessage() {
		return getWholeObjMode() ?
			"" : Intl.intl( "Hold SHIFT to paint whole object" );
	}

	////

	protected void updatePickFace() {
		// Works out which face would be painted, then rebuilds the preview only if that differs
		// from d_selection.
		Selection selection = null;
		boolean wholeObj = getWholeObjMode();

		//
		
		DrawProps props = getProps();

		boolean host_spec_color = props.get( DrawProps.SPECIFY_COLOR );
		Color host_color = props.get( DrawProps.COLOR );
		
		boolean host_spec_surf = props.get( DrawProps.SPECIFY_SURFACE );
		Surface host_surf = props.get( DrawProps.SURFACE );
		
		// Only the first snap is used.
		Collection<IsectInfo> picks = getP1().snaps;

		// With neither paint mode on, the selection stays null and the preview is cleared.
		if ( ( host_spec_color || host_spec_surf ) && !picks.isEmpty() ) {
			IsectInfo pick = picks.iterator().next();
			assert pick.obj instanceof ISurfObj;
			// When surfaces are being painted, the object's own filter must accept the chosen
			// surface; if it does not, the object yields no selection.
			ISurfObj obst = (ISurfObj)pick.obj;

			// pick the surface's face

			if ( !host_spec_surf || obst.getSurfFilter().test( host_surf ) ) {
				FaceCache.Faces faces = d_faceCache.getFaces( obst );
				// A face holds the pick if projecting the point onto it moves each coordinate by
				// at most 1e-06 and classify reports it positive. For example, (1,2,3.0000005)
				// projects onto plane z=3 with a gap of 5e-7, which passes. The first matching
				// index wins, so on a shared edge the lower face is chosen.
				for ( int i=0; i < faces.faces.length; i++ ) {
					IFace f = faces.faces[ i ];

					Point3d pt_proj = f.project( pick.isectPoint );
					
					if ( pt_proj.epsilonEquals( pick.isectPoint, 1e-06 ) ) {				
						if ( f.classify( pt_proj, 1e-06 ).positive ) {
							selection = new Selection( obst, i, wholeObj );
							break;
						}
					}
				}
			}
		}
		
		//

		if ( !theUtil.equal( d_selection, selection ) ) {
			// Everything in this block runs only on change. The hover text further down is updated
			// on every call.
			d_selection = selection;
			
			if ( selection != null ) {
				// Whole-object mode initializes UV elements on the full geometry. Single-face mode
				// builds a node from just that cached face and its primitive elements.
				IGeomNode root = d_selection.obj.getGeom();
				IElemSource uv_gen = FDSUtil.getUsableTexMapperPrim(
					root, selection.obj.getTextureOrigin() );

				IGeomNode newGeom;
				if ( selection.wholeObj )
					newGeom = root.initUVElements( uv_gen );
				else {
					FaceCache.Faces faces =	d_faceCache.getFaces( d_selection.obj );

					newGeom = GeomNodeUtil.newNode(
							faces.faces[ d_selection.faceIx ],
							Elements.getPrimElements( faces.elems, d_selection.faceIx ) )
						.initUVElements( uv_gen );
				}

				d_displayObj.setGeom( newGeom, false );

				// Takes the host color only when painting color, otherwise null. Takes the host
				// surface when painting surfaces, otherwise the picked face's current surface.
				IPrimProps.Face fp =
					FDSUtil.newObstFaceProps(
						host_spec_color ?
						host_color : null,
						host_spec_surf ?
						host_surf : getSurface( selection.obj, selection.faceIx ),
						0 );

				d_displayObj.setDisplayProps( new UniformProps( fp ) );
			}
			else
				clearDisplay();

			//
			
			Collection<?> disps = d_mgr.getDisplayObjs( d_displayObj );
			if ( !disps.isEmpty() ) {
				d_mgr.updateDisplays( d_displayObj );

				// updating the displays clears the select flag so re-set it
				
				for ( GeomDisplay gd : theUtil.filter( disps, GeomDisplay.class ) )
					gd.setSelected( true );
			}

			//
			
			repaintSurface();
		}

		//
		
		String text = wholeObj ? Intl.intl( "Paint Whole Object" ) : Intl.intl( "Paint Face" );
		// Refreshed every call, because Shift or the prop choices can change the text without
		// changing the selection.
		getHoverWindow().update( text, host_spec_surf, host_surf, host_spec_color, host_color );
	}

	/**
	 * A one-entry array means a single color shared by every face, so any ix returns a[0].
	 * Otherwise ix indexes the array per face.
	 */
	protected Color getColor( ISurfObj obst, int ix ) {
		Color[] a = obst.getColors();
		return a.length == 1 ? a[ 0 ] : a[ ix ];
	}

	/**
	 * Uses the same single-entry rule as getColor, applied to surfaces.
	 */
	protected Surface getSurface( ISurfObj obst, int ix ) {
		Surface[] a = obst.getSurfaces();
		return a.length == 1 ? a[ 0 ] : a[ ix ];
	}

	/////
	
	protected void paintCurrentFace() {
		if ( d_selection != null ) {
			DrawProps props = getProps();

			boolean host_spec_surf = props.get( DrawProps.SPECIFY_SURFACE );
			Surface host_surf = props.get( DrawProps.SURFACE );

			boolean host_spec_color = props.get( DrawProps.SPECIFY_COLOR );
			Color host_color = props.get( DrawProps.COLOR );

			//
			
			int[] ixs;
			
			// Builds a half-open range [start, end). Face 2 gives {2, 3}, so only face 2 is
			// painted; whole-object mode gives {0, numFaces}.
			if ( !d_selection.wholeObj )
				ixs = new int[] { d_selection.faceIx, d_selection.faceIx + 1 };
			else
				ixs = new int[] { 0, d_selection.obj.getNumFaces() };

			// The record is created the first time an object is touched in the session, before any
			// check of whether painting changes anything.
			PaintRecord record = d_objRecords.computeIfAbsent(
				d_selection.obj, (obj) -> new PaintRecord( obj ) );

			// Each pause here is matched by a resume after the batch of changes.
			d_domain.pauseUpdates();
			{
				if ( host_spec_surf ) {
					// Recording must come before decompressing, so the record keeps the original
					// compact surfaces and geometry that cancel or undo restore.
					record.recordSurfState();
					// Decompresses once per object. The stored value is the geometry from before
					// decompression, which compressSurf rebuilds onto in finish.
					d_surfPaintedObjs.computeIfAbsent(
						d_selection.obj,
						(obj) -> FacePainter.decompressSurf( obj, d_faceCache ) );
				}

				if ( host_spec_color ) {
					// As above, colors are recorded before they are expanded to one per face.
					record.recordColorState();
					FacePainter.decompressColor( d_selection.obj );
				}	

				boolean repaint = false;
				
				for ( int ix = ixs[ 0 ]; ix < ixs[ 1 ]; ix++ ) {
					FacePainter fp = new FacePainter(
						d_selection.obj, ix, host_spec_surf, host_surf,
						host_spec_color, host_color );
				
					// Skips painters that would change nothing and faces already painted in this
					// session.
					if ( !fp.isNull() && !d_facePainters.contains( fp ) ) {
						fp.apply();
						d_facePainters.add( fp );
						repaint = true;
					}
				}

				if ( repaint )
					repaintSurface();
			}
			d_domain.resumeUpdates();
		}
	}
	
	////////////////
	// events

	public void keyPressed( KeyEvent e ) {
		pauseRepaint();
		super.keyPressed( e );

		// Shift toggles whole-object mode, so the pick is refreshed without waiting for mouse
		// movement.
		if ( e.getKeyCode() == PAINT_WHOLE_OBJ_KEY )
			updatePickFace();

		resumeRepaint();
	}

	public void keyReleased( KeyEvent e ) {
		pauseRepaint();
		super.keyReleased( e );

		if ( e.getKeyCode() == PAINT_WHOLE_OBJ_KEY )
			updatePickFace();

		resumeRepaint();
	}

	private void compressPaintedObjs() {
		// Groups the applied painters by object, OR-ing their flags and collecting face indices.
		// For example, (A,0,surf) and (A,3,color) yield A with surf and color true and faces
		// {0,3}; each kind is then compressed once per object.
		Map<ISurfObj,ObjPainted> objPaintedMap = new LinkedIdentityHashMap();

		for ( FacePainter fp : d_facePainters ) {
			ObjPainted op = objPaintedMap.computeIfAbsent(
				fp.obst, (obst) -> new ObjPainted() );

			op.surf |= fp.paintSurf;
			op.color |= fp.paintColor;
			op.mfaces.add( fp.ix );
		}

		for ( Map.Entry<ISurfObj,ObjPainted> e : objPaintedMap.entrySet() ) {
			ISurfObj obst = e.getKey();
			ObjPainted op = e.getValue();

			// compressSurf copies new UV elements only for the faces in mfaces; all other faces
			// keep the original ones.
			if ( op.surf )
				FacePainter.compressSurf(
					obst, d_surfPaintedObjs.get( obst ), op.mfaces );

			if ( op.color )
				FacePainter.compressColor( obst );
		}
	}
		
	////////////////
	// operation end states

	    // finish
	
	public void finish() {
		pauseRepaint();
		
		// If nothing was painted, no undo task is created.
		if ( !d_facePainters.isEmpty() ) {
			d_domain.pauseUpdates();
			compressPaintedObjs();
			d_domain.resumeUpdates();
			
			// The changes are already applied, so the task's first run does nothing and its undo
			// restores the records.
			PaintTask task = new PaintTask( d_objRecords.values() );
			d_domain.getTaskManager().exec( task, Intl.intl( "Paint Faces" ), 1 );
		}

		reset();
		super.finish();
		resumeRepaint();
	}

	    // cancel

	public void cancel() {
		// run on a fresh task only uses up its first-run skip; undo then swaps the recorded state
		// back. That state includes the original compact arrays and geometry. With no records this
		// does nothing.
		pauseRepaint();
		
		d_domain.pauseUpdates();
		PaintTask task = new PaintTask( d_objRecords.values() );
		task.run();
		task.undo();
		d_domain.resumeUpdates();
		
		reset();
		super.cancel();		
		resumeRepaint();
	}

	/**
	 * Clears all session state. Called by both finish and cancel, so each paint stroke starts from
	 * scratch.
	 */
	public void reset() {
		clearDisplay();
		d_mgr.updateDisplays( d_displayObj );
		repaintSurface();

		d_faceCache.clear();
		d_facePainters.clear();
		d_surfPaintedObjs.clear();
		d_objRecords.clear();
		d_selection = null;
	}

	protected void clearDisplay() {
		d_displayObj.setGeom( GeomNodeUtil.EMPTY_NODE, true );
		d_displayObj.setDisplayProps( DisplayGeom.EMPTY.props );
	}

	//////////////

	protected static class ToolFunc extends APyroTool.ToolFunc<SurfacePainterTool> {
		/**
		 * Each handler refreshes the pick before painting, so paint always goes onto the face
		 * under the current point.
		 */
		public void mouseMoved( SurfacePainterTool t, MouseEvent e ) {
			super.mouseMoved( t, e );
			t.updatePickFace();
		}
		
		public void mousePressed( SurfacePainterTool t, MouseEvent e ) {
			super.mousePressed( t, e );
			t.updatePickFace();
	
			// Painting happens only while button 1 is dragging.
			if ( t.isDragging( MouseEvent.BUTTON1 ) )
				t.paintCurrentFace();
		}
	
		public void mouseDragged( SurfacePainterTool t, MouseEvent e ) {
			super.mouseDragged( t, e );
			t.updatePickFace();
	
			if ( t.isDragging( MouseEvent.BUTTON1 ) )
				t.paintCurrentFace();
		}      
	
		public void mouseReleased( SurfacePainterTool t, MouseEvent e ) {
			super.mouseReleased( t, e );
			t.updatePickFace();
	
			// Releasing button 1 paints the last face, then commits the session if any painter was
			// applied.
			if ( e.getButton() == MouseEvent.BUTTON1 ) {
				t.paintCurrentFace();

				if ( t.d_facePainters.size() > 0 )
					t.finish();
			}
		}
	}

	////////////////////////////////////////////////////////////////

	private static class Selection {
		/**
		 * Compared by identity in equals.
		 */
		public final ISurfObj obj;
		/**
		 * Index into the faces cached by FaceCache. In whole-object mode it is still the face
		 * under the cursor.
		 */
		public final int faceIx;
		public final boolean wholeObj;

		public Selection( ISurfObj obj, int faceIx, boolean wholeObj ) {
			this.obj = obj;
			this.faceIx = faceIx;
			this.wholeObj = wholeObj;
		}

		public boolean equals( Object o ) {
			return	o == this ||
					o instanceof Selection &&
					((Selection)o).obj == obj &&
					((Selection)o).faceIx == faceIx &&
					((Selection)o).wholeObj == wholeObj;
		}
	}

	/**
	 * Per-object summary built by compressPaintedObjs.
	 */
	private static class ObjPainted {		
		public boolean surf = false;
		public boolean color = false;
		public Set<Integer> mfaces = new HashSet<Integer>();
	}
	
	///////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////

	public static class PaintTask extends AUndoableTask {
		/**
		 * Each run swaps every record with one holding the values it replaced, so run and undo are
		 * the same toggle. If a record holds colors C0 and the object has C1, run sets C0 and
		 * stores C1 for the next run.
		 */
		private final PaintRecord[] records;
		private boolean d_firstTime = true;

		public PaintTask( Collection<PaintRecord> records ) {
			this.records = theUtil.toArray( records, PaintRecord.class );
		}

		protected PyroMod getDomain() {
			if ( records.length == 0 )
				return null;
			else
				return records[ 0 ].obj.getDomain();
		}
		
		/**
		 * The first run is skipped because the tool applied the changes while painting.
		 */
		public void run() {
			if ( d_firstTime ) {
				d_firstTime = false;
				return; // the tool has already applied the changes
			}

			PyroMod domain = getDomain();
			if ( domain != null )
				domain.pauseUpdates();

			for ( int i=0; i < records.length; i++ ) {
				PaintRecord record = records[ i ];
				// The reverse record captures only the parts this record holds, so parts it never
				// recorded are never touched.
				PaintRecord reverse = new PaintRecord( record.obj,
												       record.colors != null ? record.obj.getColors() : null,
												       record.surfs != null ? record.obj.getSurfaces() : null,
												       record.geom != null ? record.obj.getGeom() : null );
				//
				
				if ( record.colors != null )
					record.obj.setColors( record.colors );

				if ( record.surfs != null )
					record.obj.setSurfaces( record.surfs );

				if ( record.geom != null )
					record.obj.setGeom( record.geom );

				//
				
				records[ i ] = reverse;
			}

			if ( domain != null )
				domain.resumeUpdates();
		}

		/**
		 * Because run swaps state, calling it again reverses the previous call.
		 */
		public void undo() { run(); }
	}

	/**
	 * A null field means that part was not recorded, and PaintTask leaves it alone.
	 */
	private static class PaintRecord {
		public final ISurfObj obj;
		public Color[] colors;
		public Surface[] surfs;
		public IGeomNode geom;

		public PaintRecord( ISurfObj obj ) {
			this( obj, null, null, null );
		}
		
		public PaintRecord( ISurfObj obj, Color[] colors, Surface[] surfs, IGeomNode geom ) {
			this.obj = obj;
			this.colors = colors;
			this.surfs = surfs;
			this.geom = geom;
		}

		/**
		 * Only the first call records anything. Surfaces are copied because apply mutates the
		 * array in place. Geometry is kept because decompressSurf replaces it.
		 */
		public void recordSurfState() {
			if ( surfs == null ) {
				surfs = Arrays.copyOf( obj.getSurfaces(), obj.getSurfaces().length );
				geom = obj.getGeom();
			}
		}

		/**
		 * Copied because apply writes into the array returned by getColors.
		 */
		public void recordColorState() {
			if ( colors == null ) 
				colors = Arrays.copyOf( obj.getColors(), obj.getColors().length );
		}
	}
		
	////////////////////////////////////////////////////////////////
	// face ops for undos
	
	public static class FacePainter {
		public final ISurfObj obst;
		public final int ix;
		
		public final boolean paintSurf;
		public final Surface newSurf;

		public final boolean paintColor;		
		public final Color newColor;

		public FacePainter( ISurfObj obst, int ix, boolean paintSurf, Surface newSurf,
							boolean paintColor, Color newColor )
		{
			this.obst = obst;
			this.ix = ix;

			this.paintSurf = paintSurf;
			this.newSurf = newSurf;

			this.paintColor = paintColor;
			this.newColor = newColor;
		}

		/**
		 * Ignores the new surface and color, so sets keep one painter per face.
		 */
		public boolean equals( Object o ) {
			return	o == this ||
					o instanceof FacePainter &&
					((FacePainter)o).obst == obst &&
					((FacePainter)o).ix == ix;
		}

		public int hashCode() {
			// Consistent with equals: face index plus the object's identity hash, with a constant
			// offset.
			return -1842044929 + ix + System.identityHashCode( obst );
		}
	
		/**
		 * Writes into the arrays returned by the object and sets them back. ix must be a valid
		 * slot, so decompressSurf or decompressColor must run first.
		 */
		public void apply() {
			if ( paintSurf ) {
				int num_faces = obst.getNumFaces();
				
				// previous surf spec
				
				IGeomNode prev_geom = obst.getGeom();
				
				Surface[] prev_surfs = obst.getSurfaces();
				// Only when the surface actually changes is slot ix of each UV channel reset to
				// the default texture mapper.
				if ( prev_surfs[ ix ] != newSurf ) {
					prev_surfs[ ix ] = newSurf;
					obst.setSurfaces( prev_surfs );
					
					// decompress mapping coord primary elements

					assert( obst.getGeom().getChildren().isEmpty() );

					IElemSource dgen = FDSUtil.getDefaultTexMapper();			
					Map<String,IElemSource> uvElems = prev_geom.getLocalElements().get( Elements.UV );

					for ( Map.Entry<String,IElemSource> e : uvElems.entrySet() ) {
						Elements.decompress(
							e.getValue(), 0, num_faces, false ).getArray()[ ix ] = dgen;
					}					
				}
			}

			if ( paintColor ) {
				Color[] a_color = obst.getColors();
				a_color[ ix ] = newColor;
				obst.setColors( a_color );
			}
		}

		/**
		 * True when the face already has the target surface (compared by reference) and the target
		 * color (compared with theUtil.equal). Single-entry arrays count as shared by every face.
		 */
		public boolean isNull() {
			if ( paintSurf ) {
				Surface[] surfs = obst.getSurfaces();
				Surface face_surf = surfs.length == 1 ? surfs[ 0 ] : surfs[ ix ];
				if ( face_surf != newSurf )
					return false;
			}

			if ( paintColor ) {
				Color[] color = obst.getColors();
				Color face_color = color.length == 1 ? color[ 0 ] : color[ ix ];
				if ( !theUtil.equal( face_color, newColor ) )
					return false;
			}

			return true;
		}

		//// surface ops

		public static IGeomNode decompressSurf( ISurfObj obj, FaceCache fc ) {
			// Expands surfaces to one per face. Replaces the geometry with one flat node built
			// from the cached faces, or from flatten when there is no cache, and gives each UV
			// channel one element per primitive. Returns the geometry held before the change.
			int numFaces = obj.getNumFaces();
			obj.setSurfaces(
				GeomUtil.matchPrimCount( obj.getSurfaces(), Surface.class, false, numFaces ) );

			// flatten in FaceCache to restore overridden meshes & UV elements
			
			IGeomNode geom = obj.getGeom();

			IGeomNode root;
			
			if ( fc != null ) {
				FaceCache.Faces faces = fc.getFaces( obj );
				root = GeomNodeUtil.newNode(
					thunderheadeng.geometry.objs.GeomUtil.group( faces.faces ),
						faces.elems );
			}
			else
				root = geom.flatten();

			// decompress mapping coords

			IPropertySet map = Elements.copyOf( root.getLocalElements() );
			
			Map<String,IElemSource> uvElems = map.get( Elements.UV );
			Map<String,IElemSource> newElems = new ListMap( uvElems );

			int numPrims = root.getLocalGeom().getNumPrims( 7 );
			
			for ( Map.Entry<String,IElemSource> e : uvElems.entrySet() )  {
				IElemSource decomped =
					Elements.decompress( e.getValue(), 0, numPrims, true );
				
				newElems.put( e.getKey(), decomped );
			}

			map.set( Elements.UV, newElems );

			// Returns the pre-flatten geometry, not the new one, so the caller can compress back
			// onto it.
			obj.setGeom( root.applyLocalElements( map ), false );
			return geom;
		}

		public static void compressSurf( ISurfObj obj, IGeomNode orig,
										 Set<Integer> mfaces )
		{
			// Shrinks the surface array back with optimize.
			obj.setSurfaces( GeomUtil.optimize( obj.getSurfaces() ) );
			
			// compress mapping coords back onto the original geometry

			assert( obj.getGeom().getChildren().isEmpty() );

			// Rebuilds onto the original geometry, one UV channel at a time. With mfaces {2}, face
			// 2 takes flat[2] and every other face keeps its own element.
			IGeomNode root = orig;
			
			Map<String,IElemSource> uvElems = obj.getGeom().getLocalElements().get( Elements.UV );
			for ( Map.Entry<String,IElemSource> e : uvElems.entrySet() )  {
				ElementFlattened flat = (ElementFlattened)e.getValue();					
				root = root.applyUVElements(
					e.getKey(),
					( ix, elem ) -> {
						if ( mfaces.contains( ix ) )
							return flat.getArray()[ ix ];
						else
							return elem;
					} );
			}

			obj.setGeom( root, true );
		}

		//// color ops

		public static void decompressColor( ISurfObj obj ) {
			obj.setColors(
				GeomUtil.matchPrimCount( obj.getColors(), Color.class, false, obj.getNumFaces() ) );
		}

		/**
		 * Counterpart of decompressColor, run once per color-painted object in finish.
		 */
		public static void compressColor( ISurfObj obj ) {
			obj.setColors( GeomUtil.optimize( obj.getColors() ) );
		}
	}
}
