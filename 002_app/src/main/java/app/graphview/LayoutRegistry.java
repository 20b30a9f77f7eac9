/*
 * Keeps named layout entries, each built from a map from component type to instance, and answers
 * lookups of one component by entry name and type. The Class objects used as map keys and lookup
 * types are cached in static fields of ClassCache and loaded by name on first use. createBindings
 * gives a starting map that already holds the two required components; register copies sixteen
 * components out of such a map into a new entry and rejects it if either required one is missing;
 * attach installs an entry on a ClassCache instance. One default entry is kept apart from the
 * named ones.
 */
package app.graphview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class LayoutRegistry {

  /**
   * Holds only the default bend handler and route resolver set in the constructor; it is not in
   * entries, so getKeys, lookup and attach never reach it.
   */
  private final LayoutEntry defaultEntry = new LayoutEntry("DEFAULT");

  /**
   * A read-only view of the entries key set, so it follows later register and unregister calls.
   */
  Set keys;

  /**
   * Maps each registered key to its LayoutEntry; registering a key again replaces its entry.
   */
  Map entries;

  /**
   * ClassCache, which owns the registry, constructs it.
   */
  LayoutRegistry() {
    defaultEntry.bendHandler = new DefaultBendHandler();
    defaultEntry.pathCalculator = new DefaultRouteResolver();
    entries = new HashMap();
    keys = Collections.unmodifiableSet(entries.keySet());
  }

  /**
   * Returns a new mutable map on each call, prefilled with defaults under the Class objects for QP
   * and Q9, the two types register requires; callers add or replace others before passing it to
   * register.
   */
  public Map createBindings() {
    Map bindings = new HashMap();
    // Each key expression reads the cached Class, loading and storing it the first time, so the
    // same Class object serves here, in register and in lookup.
    bindings.put((ClassCache.bendHandlerClass != null ? ClassCache.bendHandlerClass : (ClassCache.bendHandlerClass = ClassCache.loadClass("app.graphview.QP"))), new DefaultBendHandler());
    bindings.put((ClassCache.routeResolverClass != null ? ClassCache.routeResolverClass : (ClassCache.routeResolverClass = ClassCache.loadClass("app.graphview.Q9"))), new DefaultRouteResolver());
    return bindings;
  }

  public void register(String key, Map bindings) {
    // Each component is read by its type key and cast to that type; a type absent from bindings
    // leaves its field null, and a value of the wrong class fails with ClassCastException before
    // anything is stored.
    LayoutEntry entry = new LayoutEntry(key);
    entry.nodeLayouter = (we) bindings.get((ClassCache.nodeLayouterClass != null ? ClassCache.nodeLayouterClass : (ClassCache.nodeLayouterClass = ClassCache.loadClass("app.graphview.we"))));
    entry.edgeLayouter = (v0) bindings.get((ClassCache.edgeLayouterClass != null ? ClassCache.edgeLayouterClass : (ClassCache.edgeLayouterClass = ClassCache.loadClass("app.graphview.v0"))));
    entry.labelLayouter = (zE) bindings.get((ClassCache.labelLayouterClass != null ? ClassCache.labelLayouterClass : (ClassCache.labelLayouterClass = ClassCache.loadClass("app.graphview.zE"))));
    entry.portLayouter = (Sw) bindings.get((ClassCache.portLayouterClass != null ? ClassCache.portLayouterClass : (ClassCache.portLayouterClass = ClassCache.loadClass("app.graphview.Sw"))));
    entry.bendLayouter = (qj) bindings.get((ClassCache.bendLayouterClass != null ? ClassCache.bendLayouterClass : (ClassCache.bendLayouterClass = ClassCache.loadClass("app.graphview.qj"))));
    entry.pathCalculator = (Q9) bindings.get((ClassCache.routeResolverClass != null ? ClassCache.routeResolverClass : (ClassCache.routeResolverClass = ClassCache.loadClass("app.graphview.Q9"))));
    entry.segmentLayouter = (S9) bindings.get((ClassCache.segmentLayouterClass != null ? ClassCache.segmentLayouterClass : (ClassCache.segmentLayouterClass = ClassCache.loadClass("app.graphview.S9"))));
    entry.chainLayouter = (qh) bindings.get((ClassCache.chainLayouterClass != null ? ClassCache.chainLayouterClass : (ClassCache.chainLayouterClass = ClassCache.loadClass("app.graphview.qh"))));
    entry.lineLayouter = (Z2) bindings.get((ClassCache.lineLayouterClass != null ? ClassCache.lineLayouterClass : (ClassCache.lineLayouterClass = ClassCache.loadClass("app.graphview.Z2"))));
    entry.groupLayouter = (qT) bindings.get((ClassCache.groupLayouterClass != null ? ClassCache.groupLayouterClass : (ClassCache.groupLayouterClass = ClassCache.loadClass("app.graphview.qT"))));
    entry.bendHandler = (QP) bindings.get((ClassCache.bendHandlerClass != null ? ClassCache.bendHandlerClass : (ClassCache.bendHandlerClass = ClassCache.loadClass("app.graphview.QP"))));
    entry.flowLayouter = (ZV) bindings.get((ClassCache.flowLayouterClass != null ? ClassCache.flowLayouterClass : (ClassCache.flowLayouterClass = ClassCache.loadClass("app.graphview.ZV"))));
    entry.zoneLayouter = (Z_) bindings.get((ClassCache.zoneLayouterClass != null ? ClassCache.zoneLayouterClass : (ClassCache.zoneLayouterClass = ClassCache.loadClass("app.graphview.Z_"))));
    entry.constraintLayouter = (wZ) bindings.get((ClassCache.constraintLayouterClass != null ? ClassCache.constraintLayouterClass : (ClassCache.constraintLayouterClass = ClassCache.loadClass("app.graphview.wZ"))));
    entry.loopLayouter = (my) bindings.get((ClassCache.loopLayouterClass != null ? ClassCache.loopLayouterClass : (ClassCache.loopLayouterClass = ClassCache.loadClass("app.graphview.my"))));
    entry.pathFinder = (X) bindings.get((ClassCache.pathFinderClass != null ? ClassCache.pathFinderClass : (ClassCache.pathFinderClass = ClassCache.loadClass("app.graphview.X"))));
    // These checks run after all fields are filled but before the put, so a rejected map leaves
    // any entry already under key in place.
    if (entry.pathCalculator == null) {
      throw new IllegalArgumentException("Need PathCalculator instance!");
    }
    if (entry.bendHandler == null) {
      throw new IllegalArgumentException("Need BendHandler instance!");
    }
    entries.put(key, entry);
  }


  /**
   * Returns null for an unknown key, for a type that is none of the sixteen component classes, and
   * for a known type with no bound value. Types are compared by identity, so a subclass or an
   * implemented interface does not match.
   */
  public Object lookup(String key, Class type) {
    final LayoutEntry entry = (LayoutEntry) entries.get(key);
    if (entry == null) {
      return null;
    }
    else {
      if (type == (ClassCache.nodeLayouterClass != null ? ClassCache.nodeLayouterClass :
          (ClassCache.nodeLayouterClass = ClassCache.loadClass("app.graphview.we"))))  { return entry.nodeLayouter; }
      if (type == (ClassCache.edgeLayouterClass != null ? ClassCache.edgeLayouterClass :
          (ClassCache.edgeLayouterClass = ClassCache.loadClass("app.graphview.v0"))))  { return entry.edgeLayouter; }
      if (type == (ClassCache.labelLayouterClass != null ? ClassCache.labelLayouterClass :
          (ClassCache.labelLayouterClass = ClassCache.loadClass("app.graphview.zE"))))  { return entry.labelLayouter; }
      if (type == (ClassCache.portLayouterClass != null ? ClassCache.portLayouterClass :
          (ClassCache.portLayouterClass = ClassCache.loadClass("app.graphview.Sw"))))  { return entry.portLayouter; }
      if (type == (ClassCache.bendLayouterClass != null ? ClassCache.bendLayouterClass :
          (ClassCache.bendLayouterClass = ClassCache.loadClass("app.graphview.qj"))))  { return entry.bendLayouter; }
      if (type == (ClassCache.routeResolverClass != null ? ClassCache.routeResolverClass :
          (ClassCache.routeResolverClass = ClassCache.loadClass("app.graphview.Q9"))))  { return entry.pathCalculator; }
      if (type == (ClassCache.segmentLayouterClass != null ? ClassCache.segmentLayouterClass :
          (ClassCache.segmentLayouterClass = ClassCache.loadClass("app.graphview.S9"))))  { return entry.segmentLayouter; }
      if (type == (ClassCache.chainLayouterClass != null ? ClassCache.chainLayouterClass :
          (ClassCache.chainLayouterClass = ClassCache.loadClass("app.graphview.qh"))))  { return entry.chainLayouter; }
      if (type == (ClassCache.lineLayouterClass != null ? ClassCache.lineLayouterClass :
          (ClassCache.lineLayouterClass = ClassCache.loadClass("app.graphview.Z2"))))  { return entry.lineLayouter; }
      if (type == (ClassCache.groupLayouterClass != null ? ClassCache.groupLayouterClass :
          (ClassCache.groupLayouterClass = ClassCache.loadClass("app.graphview.qT"))))  { return entry.groupLayouter; }
      if (type == (ClassCache.bendHandlerClass != null ? ClassCache.bendHandlerClass :
          (ClassCache.bendHandlerClass = ClassCache.loadClass("app.graphview.QP"))))  { return entry.bendHandler; }
      if (type == (ClassCache.flowLayouterClass != null ? ClassCache.flowLayouterClass :
          (ClassCache.flowLayouterClass = ClassCache.loadClass("app.graphview.ZV"))))  { return entry.flowLayouter; }
      if (type == (ClassCache.zoneLayouterClass != null ? ClassCache.zoneLayouterClass :
          (ClassCache.zoneLayouterClass = ClassCache.loadClass("app.graphview.Z_"))))  { return entry.zoneLayouter; }
      if (type == (ClassCache.constraintLayouterClass != null ? ClassCache.constraintLayouterClass :
          (ClassCache.constraintLayouterClass = ClassCache.loadClass("app.graphview.wZ"))))  { return entry.constraintLayouter; }
      if (type == (ClassCache.loopLayouterClass != null ? ClassCache.loopLayouterClass :
          (ClassCache.loopLayouterClass = ClassCache.loadClass("app.graphview.my"))))  { return entry.loopLayouter; }
      if (type == (ClassCache.pathFinderClass != null ? ClassCache.pathFinderClass :
          (ClassCache.pathFinderClass = ClassCache.loadClass("app.graphview.X"))))  { return entry.pathFinder; }
    }
    return null;
  }


  /**
   * Gives the same default entry instance on every call.
   */
  LayoutEntry getDefault() {
    return defaultEntry;
  }


  /**
   * Throws IllegalArgumentException for an unregistered key. If handler already holds that entry
   * nothing happens and refresh is skipped; otherwise the entry is set, its constraint component,
   * if any, is applied to handler, and refresh runs last so it sees the new entry.
   */
  public void attach(ClassCache handler, String key) {
    LayoutEntry entry = (LayoutEntry) entries.get(key);
    if (entry == null) { throw new IllegalArgumentException(); }
    if (ClassCache.getEntry(handler) != entry) {
      ClassCache.setEntry(handler, entry);
      if (ClassCache.getEntry(handler).constraintLayouter != null) {
        ClassCache.getEntry(handler).constraintLayouter.apply(handler);
      }
    }
    else {
      return;
    }
    handler.refresh();
  }

  public Set getKeys() {
    return keys;
  }

  /**
   * Removes the key from entries, and so from the view getKeys returns; an unknown key is ignored.
   */
  public void unregister(String key) {
    entries.remove(key);
  }
}
