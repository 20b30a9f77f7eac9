/*
 * Tests two registries. LayoutRegistry stores named binding maps keyed by slot class, answers
 * lookups and attaches an entry to a handler. NodeRealizerRegistry stores named configuration maps
 * and applies them to nodes. The failure cases show that a register or apply call with a missing
 * slot or an unknown name throws, and that a failed register keeps the earlier entry.
 */
package app.graphview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import app.hierarchy.tree.NodeCellEditor;
import app.hierarchy.tree.NodeCellRenderer;
import app.hierarchy.tree.ResizableNode;

class RegistriesTest {
  /** The layout-registry job: register, look up by slot type, attach a handler. */
  @Test
  void layoutRegistryRegistersLooksUpAndAttaches() {
    LayoutRegistry registry = new LayoutRegistry();
    // createBindings returns a map that already holds default slots. Registering it unchanged
    // works, a lookup of Q9 then yields a DefaultRouteResolver, and the QP slot can be removed
    // from it.
    Map bindings = registry.createBindings();
    List<Object> applied = new ArrayList<>();
    wZ constraint = handler -> applied.add(((ClassCache) handler).getConfiguration());
    bindings.put(wZ.class, constraint);
    // Registering under "k" makes the whole map answerable by slot class. Lookups with a slot the
    // map lacks, or with any other name, return null.
    registry.register("k", bindings);
    assertInstanceOf(DefaultRouteResolver.class, registry.lookup("k", Q9.class));
    assertSame(constraint, registry.lookup("k", wZ.class));
    assertNull(registry.lookup("k", we.class));
    assertNull(registry.lookup("other", Q9.class));
    ClassCache handler = new ClassCache();
    registry.attach(handler, "k");
    assertEquals("k", handler.getConfiguration());
    assertEquals(1, applied.size(), "the constraint slot is applied before the refresh");
    // The constraint saw a null configuration. It therefore ran before attach stored "k" on the
    // handler.
    assertNull(applied.get(0));
  }

  @Test
  void layoutRegistryRefusesEntriesWithoutTheRequiredSlots() {
    LayoutRegistry registry = new LayoutRegistry();
    registry.register("k", registry.createBindings());
    Object kept = registry.lookup("k", Q9.class);
    Map noBendHandler = registry.createBindings();
    noBendHandler.remove(QP.class);
    // Dropping the QP slot makes register reject the map with this exact message.
    assertEquals("Need BendHandler instance!", assertThrows(IllegalArgumentException.class, () -> registry.register("k", noBendHandler)).getMessage());
    // The rejected register leaves the entry already stored under "k" untouched.
    assertSame(kept, registry.lookup("k", Q9.class));
    // Attaching under a name that was never registered is refused rather than ignored.
    assertThrows(IllegalArgumentException.class, () -> registry.attach(new ClassCache(), "missing"));
  }

  /** The realizer-registry job: the resizable node's registry map configures renderer and editor. */
  @Test
  void realizerRegistryConfiguresNodes() {
    NodeRealizerRegistry registry = AbstractNodeRealizer.getDefaultRegistry();
    registry.addConfiguration("resizable", ResizableNode.createRegistry());
    assertInstanceOf(NodeCellRenderer.class, registry.getRealizerByType("resizable", DecorationRenderer.class));
    assertInstanceOf(NodeCellEditor.class, registry.getRealizerByType("resizable", LabelPolicy.class));
    assertNull(registry.getRealizerByType("resizable", PointTest.class));
    ResizableNode node = new ResizableNode();
    registry.applyConfiguration(node, "resizable");
    registry.applyConfiguration(node, "resizable");
    // Applying the same stored map a second time does not count as a new configuration change.
    assertEquals(1, node.getConfigurationChanges(), "the same configuration is taken up once");
    registry.addConfiguration("resizable", ResizableNode.createRegistry());
    registry.applyConfiguration(node, "resizable");
    // A fresh map registered under the same name counts as new, so the third apply raises the
    // count to 2.
    assertEquals(2, node.getConfigurationChanges());
    assertThrows(IllegalArgumentException.class, () -> registry.applyConfiguration(node, "missing"));
  }

  @Test
  void realizerRegistryRunsTheInitializerFirst() {
    NodeRealizerRegistry registry = new NodeRealizerRegistry();
    List<Integer> seen = new ArrayList<>();
    Map map = registry.createMap();
    map.put(RealizerInitializer.class, (RealizerInitializer) r -> seen.add(r.getConfigurationChanges()));
    registry.addConfiguration("init", map);
    registry.applyConfiguration(new ConfigurableNodeRealizer(), "init");
    // The initializer saw a count of 0. It therefore runs before the configuration change is
    // recorded on the realizer.
    assertEquals(List.of(0), seen);
  }
}
