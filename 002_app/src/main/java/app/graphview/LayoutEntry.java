package app.graphview;

/**
 * One configuration of the layout registry: its key and one handler per slot type, null where
 * none is bound.
 */
class LayoutEntry {
  final String key;
  we nodeLayouter;
  v0 edgeLayouter;
  zE labelLayouter;
  Sw portLayouter;
  qj bendLayouter;
  Q9 pathCalculator;
  S9 segmentLayouter;
  qh chainLayouter;
  Z2 lineLayouter;
  qT groupLayouter;
  QP bendHandler;
  ZV flowLayouter;
  Z_ zoneLayouter;
  wZ constraintLayouter;
  my loopLayouter;
  X pathFinder;

  LayoutEntry(String key) {
    this.key = key;
  }
}
