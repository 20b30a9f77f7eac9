// Stand-in for the graph library's editor factory, kept in a node configuration and handed to cell editors; nothing calls its members.
package app.graphview;

public class EditorFactory {
}
