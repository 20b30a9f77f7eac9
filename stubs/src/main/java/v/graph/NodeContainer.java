// Stand-in for the graph library's node container: a graph whose nodes can be walked.
package v.graph;

public interface NodeContainer {
  NodeIterator nodes();
}
