// Stand-in for the force layout's Mapper, which the steps only hold.
package app.layout.force;

public class Mapper {
}
