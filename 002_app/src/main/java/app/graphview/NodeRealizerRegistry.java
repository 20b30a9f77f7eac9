/*
 * Keeps named node configurations, each a bundle of behaviour objects keyed by their interface
 * class. Callers fill a map, usually from createMap, with class-to-implementation entries and
 * register it under a name. applyConfiguration or setNodeRealizer then sets a realizer's
 * configuration and reinitializes it through realizeNode. getRealizerByType reads one behaviour
 * back by name and class.
 */
package app.graphview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.graphview.hierarchy.GroupPolicy;

/**
 * Registry for node configurations. 
 */
public final class NodeRealizerRegistry {
	private final NodeConfiguration defaultNode = new NodeConfiguration("DEFAULT");
	/**
	 * Maps configuration names to configurations; a second registration under the same name
	 * replaces the first.
	 */
	Map nodes = new HashMap();
	/**
	 * A read-only live view of the keys, so it reflects later additions and removals.
	 */
	Set nodeNames = Collections.unmodifiableSet(nodes.keySet());

	NodeRealizerRegistry() {
	}
	
	/**
	 * Returns a new empty map each call, to be filled with class-keyed entries for
	 * addConfiguration.
	 */
	public Map createMap() {
		return new HashMap();
	}

	public void addConfiguration(String name, Map valueMap) {
		final NodeConfiguration c = createNodeRealizer(name, valueMap);
		nodes.put(name, c);
	}

	/**
	 * Matches the class by identity against a fixed set of interfaces; a subclass, an unlisted
	 * class or an unknown name yields null, as does a behaviour missing from the configuration.
	 */
	public Object getRealizerByType(String name, Class type) {
		final NodeConfiguration nc = (NodeConfiguration) nodes.get(name);
		if (nc != null) {
			if (type == ShapeRenderer.class) {
				return nc.renderer;
			} else if (type == PointTest.class) {
				return nc.pointTest;
			} else if (type == LineCrossingTest.class) {
				return nc.lineCrossingTest;
			} else if (type == HandleRenderer.class) {
				return nc.handleRenderer;
			} else if (type == HandleHitTest.class) {
				return nc.handleHitTest;
			} else if (type == ResizeListener.class) {
				return nc.resizeListener;
			} else if (type == ExtentCalculator.class) {
				return nc.extentCalculator;
			} else if (type == PortProvider.class) {
				return nc.portProvider;
			} else if (type == LayerPolicy.class) {
				return nc.layerPolicy;
			} else if (type == EditorFactory.class) {
				return nc.editorFactory;
			} else if (type == DataCopier.class) {
				return nc.dataCopier;
			} else if (type == GroupPolicy.class) {
				return nc.groupPolicy;
			} else if (type == SizeLimits.class) {
				return nc.sizeLimits;
			} else if (type == RealizerInitializer.class) {
				return nc.initializer;
			} else if (type == LabelPolicy.class) {
				return nc.labelPolicy;
			} else if (type == DecorationRenderer.class) {
				return nc.decorationRenderer;
			} else if (type == SelectionPolicy.class) {
				return nc.selectionPolicy;
			}
		}
		return null;
	}
	
	NodeConfiguration getDefaultNode() {
		return defaultNode;
	}

	NodeConfiguration getConfiguration(String name) {
		NodeConfiguration c = (NodeConfiguration) nodes.get(name);
		if (c == null) {
			throw new IllegalArgumentException(
					"Given configuration for GenericNodeRealizer does not exist: " + "\"" + name + "\"");
		}
		return c;
	}

	public void applyConfiguration(ConfigurableNodeRealizer node, String configuration) {
		NodeConfiguration nc = getConfiguration(configuration);
		// The identity check skips reinitialization when the same configuration object is applied
		// again; a configuration re-registered under that name is a new object and so is applied.
		if (node.configuration != nc) {
			node.configuration = nc;
			realizeNode(node);
		}
	}

	public Set getConfigurationNames() {
		return nodeNames;
	}

	public void removeConfiguration(String name) {
		// Realizers already using the removed configuration keep their own reference to it; only
		// later lookups by name fail.
		this.nodes.remove(name);
	}

	
	/**
	 * The initializer runs first so configurationChanged and invalidate see the initialized state.
	 */
	static void realizeNode(final ConfigurableNodeRealizer node) {
        final RealizerInitializer hier = node.configuration.initializer;
        if (hier != null) {
        	hier.initialize(node);
        }
	    node.configurationChanged();
	    node.invalidate();
	}

	static void setNodeRealizer(ConfigurableNodeRealizer node, String name, Map map) {
	    // The configuration created here is not registered, so its name cannot be looked up
	    // through this registry.
	    node.configuration = createNodeRealizer(name, map);
	    realizeNode(node);
	}
	
	/**
	 * Missing keys leave the matching field null; a value of the wrong type for its key throws
	 * ClassCastException.
	 */
	private static NodeConfiguration createNodeRealizer(final String name, final Map valueMap) {
		final NodeConfiguration newRealizer = new NodeConfiguration(name);
		
		newRealizer.renderer = (ShapeRenderer) valueMap.get(ShapeRenderer.class);
		newRealizer.pointTest = (PointTest) valueMap.get(PointTest.class);
		newRealizer.lineCrossingTest = (LineCrossingTest) valueMap.get(LineCrossingTest.class);
		newRealizer.handleRenderer = (HandleRenderer) valueMap.get(HandleRenderer.class);
		newRealizer.handleHitTest = (HandleHitTest) valueMap.get(HandleHitTest.class);
		newRealizer.resizeListener = (ResizeListener) valueMap.get(ResizeListener.class);
		newRealizer.extentCalculator = (ExtentCalculator) valueMap.get(ExtentCalculator.class);
		newRealizer.portProvider = (PortProvider) valueMap.get(PortProvider.class);
		newRealizer.layerPolicy = (LayerPolicy) valueMap.get(LayerPolicy.class);
		newRealizer.editorFactory = (EditorFactory) valueMap.get(EditorFactory.class);
		newRealizer.dataCopier = (DataCopier) valueMap.get(DataCopier.class);
		newRealizer.groupPolicy = (GroupPolicy) valueMap.get(GroupPolicy.class);
		newRealizer.sizeLimits = (SizeLimits) valueMap.get(SizeLimits.class);
		newRealizer.initializer = (RealizerInitializer) valueMap.get(RealizerInitializer.class);
		newRealizer.labelPolicy = (LabelPolicy) valueMap.get(LabelPolicy.class);
		newRealizer.decorationRenderer = (DecorationRenderer) valueMap.get(DecorationRenderer.class);
		newRealizer.selectionPolicy = (SelectionPolicy) valueMap.get(SelectionPolicy.class);
		
		return newRealizer;
	}

}
