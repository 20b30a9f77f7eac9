// Stand-in for the force layout's node weight type; nothing calls its members.
package app.layout.force.weight;

public interface NodeWeight {
}
