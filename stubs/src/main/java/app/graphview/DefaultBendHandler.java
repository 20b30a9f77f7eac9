// Stand-in for the graph library's default bend handler, the one every edge configuration needs; nothing calls its members.
package app.graphview;

public class DefaultBendHandler implements QP {
}
