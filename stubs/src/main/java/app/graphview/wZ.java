// Stand-in for the graph library's edge configuration slot that is applied to a handler when the handler takes up a configuration.
package app.graphview;

public interface wZ {
  void apply(Object handler);
}
