// Stand-in for the force layout's GridAssigner, which the steps only hold.
package app.layout.force;

public class GridAssigner {
}
