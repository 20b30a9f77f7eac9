package app.graphview;

import v.geom.Vec2;

/**
 * Converts between points and edge locations at node ports. DEFAULT is the converter that
 * stores a location as an offset from the port's origin.
 */
public interface PointConverter {
  PointConverter DEFAULT = new PointFactory();

  EdgeLocation createEdge(Vec2 s, Vec2 t);

  EdgeLocation createEdgeAt(Origin w, Vec2 e);

  Vec2 toPoint(NodePort np, EdgeLocation el);
}
