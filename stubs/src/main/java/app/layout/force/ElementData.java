// Stand-in for the force layout's ElementData, which the steps only hold.
package app.layout.force;

public class ElementData {
}
