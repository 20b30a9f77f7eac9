// Stand-in for the force layout's GraphElement type; nothing calls its members.
package app.layout.force;

public interface GraphElement {
}
