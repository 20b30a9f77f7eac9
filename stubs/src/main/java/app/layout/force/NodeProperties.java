// Stand-in for the force layout's NodeProperties type; nothing calls its members.
package app.layout.force;

public interface NodeProperties {
}
