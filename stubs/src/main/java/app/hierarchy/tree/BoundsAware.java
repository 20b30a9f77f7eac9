// Stand-in for the graph library's type of a node realizer whose bounds an updater keeps up to date.
package app.hierarchy.tree;

public interface BoundsAware {
}
