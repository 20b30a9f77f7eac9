// Stand-in for the graph library's node configuration: a name and one instance per slot type, left null when not given.
package app.graphview;

import app.graphview.hierarchy.GroupPolicy;

public class NodeConfiguration {
  final String name;
  ShapeRenderer renderer;
  PointTest pointTest;
  LineCrossingTest lineCrossingTest;
  HandleRenderer handleRenderer;
  HandleHitTest handleHitTest;
  ResizeListener resizeListener;
  ExtentCalculator extentCalculator;
  PortProvider portProvider;
  LayerPolicy layerPolicy;
  EditorFactory editorFactory;
  DataCopier dataCopier;
  GroupPolicy groupPolicy;
  SizeLimits sizeLimits;
  RealizerInitializer initializer;
  LabelPolicy labelPolicy;
  DecorationRenderer decorationRenderer;
  SelectionPolicy selectionPolicy;

  public NodeConfiguration(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
