/*
 * Keeps a node's auto-sizing and fixed-size flags, minimum size, padding and label padding on top
 * of AbstractNodeRealizer's frame. When NodeBoundsUpdater.instance is set, bounds and padding
 * changes, getBounds while refreshing, and getUi all route through it. The extra fields are
 * streamed after the base data behind a version byte of 0, and createRegistry maps renderer and
 * editor slot classes to shared cell instances.
 */
package app.hierarchy.tree;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import app.graphview.AbstractNodeRealizer;
import app.graphview.EditorFactory;
import app.layout.NodeLayout;
import app.graphview.NodeRealizer;
import app.graphview.RealizerOwner;
import v.geom.InsetsD;

/**
 * Node realizer with a minimum size, padding and label padding whose bounds
 * are updated through NodeBoundsUpdater when one is installed.
 */
public class ResizableNode extends AbstractNodeRealizer implements BoundsAware {
	private boolean autoSizing = true;
	private boolean fixedSize;
	/**
	 * Set by setBounds and setFixedSize; while it is true, every getBounds call re-runs the
	 * installed updater and repaints.
	 */
	private boolean refreshing;
	private double minWidth = 100;
	private double minHeight = 80;
	private double paddingLeft;
	private double paddingTop;
	private double paddingBottom;
	private double paddingRight;
	private double labelPaddingLeft = 15;
	private double labelPaddingRight = 15;
	private double labelPaddingTop = 15;
	private double labelPaddingBottom = 15;
	/**
	 * Re-entry guard: true only while NodeBoundsUpdater runs from setBounds, so a nested setBounds
	 * call made by the updater returns without touching the frame.
	 */
	private boolean updatingBounds;
	private ResizableNodeUi ui;

	public ResizableNode() {
		setAutoSizing(true);
	}

	/**
	 * Copies the base realizer state through the super constructor; size and padding fields are
	 * copied only from another ResizableNode, otherwise the field defaults stay.
	 */
	public ResizableNode(NodeRealizer nodeRealizer) {
		super(nodeRealizer);
		if (nodeRealizer instanceof ResizableNode) {
			copyProperties((ResizableNode) nodeRealizer);
		}
	}

	/**
	 * Auto-sizing is switched off before anything is copied and only restored from a ResizableNode
	 * source, so any other source leaves it false. Minimum sizes are copied before setFixedSize,
	 * so if fixed size turns on, the frame is sized from the copied minimums.
	 */
	protected void copyProperties(AbstractNodeRealizer copyFrom) {
		this.setAutoSizing(false);
		super.copyProperties(copyFrom);
		if (copyFrom instanceof ResizableNode) {
			ResizableNode cnr = (ResizableNode) copyFrom;
			this.setPadding(cnr.getPadding());
			this.setLabelPadding(cnr.getLabelPadding());
			this.setMinWidth(cnr.getMinWidth());
			this.setMinHeight(cnr.getMinHeight());
			this.setFixedSize(cnr.getFixedSize());
			this.setAutoSizing(cnr.getAutoSizing());
		}
	}

	/**
	 * Starts from a map made by the default registry's createMap and maps three renderer classes
	 * to one NodeCellRenderer and four editor classes to one NodeCellEditor. Each Class is loaded
	 * by name on first use and kept in the static fields below; a missing class ends in
	 * NoClassDefFoundError.
	 */
	public static Map createRegistry() {
		Map map = AbstractNodeRealizer.getDefaultRegistry().createMap();
		// create a default cell renderer and editor
		EditorFactory f = new EditorFactory();
		NodeCellEditor ed = new NodeCellEditor(f);
		NodeCellRenderer r = new NodeCellRenderer();

		// register default cell renderer under the renderer slot types of a node
		// configuration
		map.put(rendererClass1 == null ? (rendererClass1 = loadClass("app.graphview.ShapeRenderer"))
				: rendererClass1, r);
		map.put(rendererClass2 == null ? (rendererClass2 = loadClass("app.graphview.HandleRenderer"))
				: rendererClass2, r);
		map.put(rendererClass3 == null ? (rendererClass3 = loadClass("app.graphview.DecorationRenderer"))
				: rendererClass3, r);

		// register default cell editor under the editing slot types of a node
		// configuration
		map.put(editorClass1 == null ? (editorClass1 = loadClass("app.graphview.HandleHitTest"))
				: editorClass1, ed);
		map.put(editorClass2 == null ? (editorClass2 = loadClass("app.graphview.ResizeListener"))
				: editorClass2, ed);
		map.put(editorClass3 == null ? (editorClass3 = loadClass("app.graphview.LabelPolicy"))
				: editorClass3, ed);
		map.put(editorClass4 == null ? (editorClass4 = loadClass("app.graphview.SelectionPolicy"))
				: editorClass4, ed);
		return map;
	}

	/**
	 * With an updater installed, the node is marked refreshing and the updater recomputes it
	 * before the passed rectangle is applied; the guard is cleared in finally, so an exception
	 * from the updater does not block later calls. Without an updater only the base setBounds
	 * runs.
	 */
	public void setBounds(Rectangle2D pBounds) {
		if (updatingBounds) {
			return;
		}
		if (NodeBoundsUpdater.instance != null) {
			setRefreshing(true);
			try {
				updatingBounds = true;
				NodeBoundsUpdater.instance.updateBounds(this);
			} finally {
				updatingBounds = false;
			}
		}
		super.setBounds(pBounds);
	}

	public boolean getAutoSizing() {
		return autoSizing;
	}

	public void setAutoSizing(boolean autoSizing) {
		this.autoSizing = autoSizing;
	}

	public boolean getFixedSize() {
		return fixedSize;
	}


	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public double getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(double v) {
		this.minWidth = v;
	}

	public double getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(double v) {
		this.minHeight = v;
	}

	public NodeRealizer createCopy(NodeRealizer nr) {
		return new ResizableNode(nr);
	}

	/**
	 * Acts only when the flag actually changes. Turning it on raises each minimum to the layout
	 * size if that is larger, then sets the frame to the minimums at the current position: minimum
	 * 100 by 80 with a 120 by 60 layout gives a 120 by 80 frame. Turning it off makes the current
	 * width and height the new minimums. Both paths mark the node refreshing and repaint.
	 */
	public void setFixedSize(boolean fixed) {
		if (fixedSize != fixed) {
			fixedSize = fixed;
			if (fixedSize) {
				NodeLayout layout = getNodeLayout();
				if(layout != null) {
					double maxWidth = layout.getSize().getWidth();
					double maxHeight = layout.getSize().getHeight();
					if (minWidth < maxWidth) {
						minWidth = maxWidth;
					}
					if (minHeight < maxHeight) {
						minHeight = maxHeight;
					}
				}
				super.setFrame(x, y, minWidth, minHeight);
				if (HierarchyModel.flag) {
					minWidth = width;
					minHeight = height;
				}
			} else {
				minWidth = width;
				minHeight = height;
			}
			setRefreshing(true);
			repaint();
		}
	}

	/**
	 * While refreshing and with an updater installed, each call lets the updater recompute the
	 * node and repaints before the base bounds are returned.
	 */
	public Rectangle2D.Double getBounds() {
		if (isRefreshing() && NodeBoundsUpdater.instance != null) {
			NodeBoundsUpdater.instance.updateBounds(this);
			repaint();
		}
		Rectangle2D.Double localBounds = super.getBounds();
		return localBounds;
	}

	/**
	 * Builds a new InsetsD on every call, so changing the result does not change this node;
	 * setPadding must be used instead.
	 */
	public InsetsD getPadding() {
		return new InsetsD(paddingLeft, paddingBottom, paddingTop,
				paddingRight);
	}

	public InsetsD getLabelPadding() {
		return new InsetsD(labelPaddingLeft,
				labelPaddingTop, labelPaddingRight, labelPaddingBottom);
	}

	public static ModelListener createDefaultListener() {
		return new DefaultModelListener();
	}

	/**
	 * Without an updater the cached ResizableNodeUi is dropped and the base UI returned; with one,
	 * a single ResizableNodeUi is created lazily and reused until the updater is removed.
	 */
	public NodeUi getUi() {
		if (NodeBoundsUpdater.instance == null) {
			ui = null;
			return super.getUi();
		}
		if (ui == null) {
			ui = new ResizableNodeUi(this);
		}
		return ui;
	}

	public void setLabelPadding(Insets insets) {
		setLabelPadding(new InsetsD(insets));
	}

	public void setLabelPadding(InsetsD paramRectD) {
		labelPaddingRight = paramRectD.right;
		labelPaddingLeft = paramRectD.left;
		labelPaddingTop = paramRectD.top;
		labelPaddingBottom = paramRectD.bottom;
		if (NodeBoundsUpdater.instance != null) {
			NodeBoundsUpdater.instance.updateBounds(this);
		}
	}

	public void setPadding(Insets insets) {
		setPadding(new InsetsD(insets));
	}

	public void setPadding(InsetsD paramRectD) {
		paddingLeft = paramRectD.left;
		paddingTop = paramRectD.right;
		paddingRight = paramRectD.bottom;
		paddingBottom = paramRectD.top;
		if (NodeBoundsUpdater.instance != null) {
			NodeBoundsUpdater.instance.updateBounds(this);
		}
	}

	/**
	 * Expects the layout written by writeObject: version byte 0, the base data, then the same
	 * fields in the same order. Any other version byte throws UnsupportedVersionException; version
	 * 0 returns after reading only while HierarchyModel.flag is clear, otherwise it falls into the
	 * default branch.
	 */
	public void readObject(ObjectInputStream s)
			throws IOException, ClassNotFoundException {
		try {
			switch (s.readByte()) {
			case 0:
				super.readObject(s);
				autoSizing = s.readBoolean();
				minHeight = s.readDouble();
				minWidth = s.readDouble();
				paddingTop = s.readDouble();
				paddingBottom = s.readDouble();
				paddingLeft = s.readDouble();
				paddingRight = s.readDouble();
				labelPaddingRight = s.readDouble();
				labelPaddingTop = s.readDouble();
				labelPaddingLeft = s.readDouble();
				labelPaddingBottom = s.readDouble();
				fixedSize = s.readBoolean();
				boolean bl = HierarchyModel.flag;
				if (!bl) {
					return;
				}
			default:
				throw new v.io.UnsupportedVersionException();
			}
		} catch (IOException localIOException) {
			throw localIOException;
		}
	}

	/**
	 * The version byte comes first and the field order must match readObject exactly, or reading
	 * assigns values to the wrong fields.
	 */
	public void writeObject(ObjectOutputStream s) throws IOException {
		s.writeByte(0);
		super.writeObject(s);
		s.writeBoolean(autoSizing);
		s.writeDouble(minHeight);
		s.writeDouble(minWidth);
		s.writeDouble(paddingTop);
		s.writeDouble(paddingBottom);
		s.writeDouble(paddingLeft);
		s.writeDouble(paddingRight);
		s.writeDouble(labelPaddingRight);
		s.writeDouble(labelPaddingTop);
		s.writeDouble(labelPaddingLeft);
		s.writeDouble(labelPaddingBottom);
		s.writeBoolean(fixedSize);
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message,
	 * so createRegistry can use it inline without a throws clause.
	 */
	static Class loadClass(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException
					.getMessage());
		}
	}

	// static accessors to the fields of a node
	static boolean accessAutoSizing(ResizableNode node) {
		return node.autoSizing;
	}

	static RealizerOwner accessOwner(ResizableNode node) {
		return node.owner;
	}

	/**
	 * The store methods write a padding or auto-sizing field directly and return the value
	 * written; unlike setPadding, they never call NodeBoundsUpdater.
	 */
	static double storePaddingRight(ResizableNode node, double paddingRight) {
		node.paddingRight = paddingRight;
		return paddingRight;
	}

	static double accessX(ResizableNode node) {
		return node.x;
	}

	static double accessWidth(ResizableNode node) {
		return node.width;
	}

	static double readX(ResizableNode node) {
		return node.x;
	}

	static double readWidth(ResizableNode node) {
		return node.width;
	}

	static double storePaddingLeft(ResizableNode node, double paddingLeft) {
		node.paddingLeft = paddingLeft;
		return paddingLeft;
	}

	static double accessY(ResizableNode node) {
		return node.y;
	}

	static double readY(ResizableNode node) {
		return node.y;
	}

	static double storePaddingTop(ResizableNode node, double paddingTop) {
		node.paddingTop = paddingTop;
		return paddingTop;
	}

	static double fetchY(ResizableNode node) {
		return node.y;
	}

	static double accessHeight(ResizableNode node) {
		return node.height;
	}

	static double loadY(ResizableNode node) {
		return node.y;
	}

	static double readHeight(ResizableNode node) {
		return node.height;
	}

	static double storePaddingBottom(ResizableNode node, double paddingBottom) {
		node.paddingBottom = paddingBottom;
		return paddingBottom;
	}

	static double fetchX(ResizableNode node) {
		return node.x;
	}

	static double loadX(ResizableNode node) {
		return node.x;
	}

	static boolean storeAutoSizing(ResizableNode node, boolean autoSizing) {
		node.autoSizing = autoSizing;
		return autoSizing;
	}

	static RealizerOwner readOwner(ResizableNode node) {
		return node.owner;
	}

	static RealizerOwner fetchOwner(ResizableNode node) {
		return node.owner;
	}

	/**
	 * Cached Class keys for createRegistry; each stays null until the first createRegistry call
	 * loads it.
	 */
	static Class rendererClass1;
	static Class rendererClass2;
	static Class rendererClass3;
	static Class editorClass1;
	static Class editorClass2;
	static Class editorClass3;
	static Class editorClass4;
}
