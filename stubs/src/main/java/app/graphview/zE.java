// Stand-in for one of the graph library's edge configuration slot types (LayoutRegistry binds an instance of it per key); nothing calls its members.
package app.graphview;

public interface zE {
}
