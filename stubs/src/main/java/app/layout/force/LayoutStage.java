// Stand-in for the force layout's LayoutStage, which the steps only hold.
package app.layout.force;

public class LayoutStage {
}
