// Stand-in for the force layout's ScalarFunction type; nothing calls its members.
package app.layout.force;

public interface ScalarFunction {
}
