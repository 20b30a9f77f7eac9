/*
 * Sums the repulsion on one node from other nodes, from grid groups or from group summaries.
 * calculate stores the context's graph, then calls the subclass's accumulate, which picks among
 * the addFrom helpers. These pass through addForGroup, addForPair or addForMember down to
 * addForce, which adds into the shared result. Charge and range come from the ForceSystem given at
 * construction.
 */
package app.layout.force;

import app.graph.Node;
import app.graph.NodeQueue;
import app.layout.force.grid.Group;
import app.layout.force.grid.GroupIndex;
import app.layout.force.grid.Member;
import java.util.List;

 abstract class ForceCalculator {
   private final ForceSystem system;
   protected Graph graph;

   /**
    * ForceSystem extends it with the strategy it sums by.
    */
   ForceCalculator(ForceSystem system){
      this.system = system;
   }
   
   void calculate(NodeInfo info, LayoutContext ctx, MutableVector result) {
      // getInfo reads this field, so it must be set before accumulate runs.
      this.graph = ctx.getGraph( );
      accumulate(info, ctx, result);
   }

   void addForGroup(NodeInfo info, MutableVector result, Group group, Vector32 position) {
      NodeQueue nodes = new NodeQueue(group.getMembers( ).toCollection( ));
      // Drops the node itself so it does not push on itself.
      nodes.remove( info.getNode( ) );
      addForList(info, result, nodes, position);
   }

   void addForList(NodeInfo info, MutableVector result, List nodes, Vector32 position) {
      for (int i =0; i<nodes.size( ); i++)
         addForPair(info, result, position, getInfo((Node) nodes.get(i)));
   }

  
   void addForPair(NodeInfo info, MutableVector result, Vector32 position, NodeInfo other) {
      // Pinned nodes contribute nothing.
      if (other.isPinned( )) return ;

      Vector32 otherPosition = other.getPosition( );
      addForce( position.getX() - otherPosition.getX( ),
                position.getY() - otherPosition.getY( ),
		          position.getZ( ) - otherPosition.getZ( ), 
               other.getRadius(),1, info, result );
   }

   
   void addForce(double dx, double dy, double dz, double radius,int multiply, NodeInfo info, MutableVector result) {
      double distance = Math.sqrt(dx * dx + dy * dy+dz*dz);
      // Coincident points have no direction; skipping them avoids dividing by zero.
      if (distance == 0) return;
     
      // Gap between the two surfaces, floored at 0.001: centers 30 apart with radii 10 and 15 give
      // 5, and overlap gives 0.001.
      double delta = Math.max( distance-(info.getRadius()+radius), .001);
      // Dividing by distance turns the offset into a unit direction times the falloff magnitude.
      // multiply weights a member that stands for several nodes.
      double fx = multiply*Falloff.apply(ForceSystem.getCharge(system) / delta, ForceSystem.getRange(system)) / distance;
     
      result.add( dx * fx, dy * fx, dz * fx );
   }

   void addFromSubgroups(NodeInfo node, MutableVector result, GroupIndex index, Group group, Vector32 position) {
      List subcells = index.getSubgroups(group);
      for (int i =0; i<subcells.size( ); i++)
         addForGroup(node, result, ((Member) subcells.get(i)).getGroup( ), position);
   }

   void addFromNeighbours(NodeInfo node, MutableVector result, GroupIndex index, Group group, Vector32 position) {
      List neighbours = index.getNeighbours(group);
      for (int i =0; i<neighbours.size( ); i++)
         addForGroup(node, result, ((Member) neighbours.get(i)).getGroup( ), position);
   }

   void addFromNeighboursStaged(NodeInfo node, MutableVector result, GroupIndex index, Group group, Vector32 position) {
      List neighbours = index.getNeighbours(group);
      for (int i =0; i<neighbours.size( ); i++) {
         Member member = (Member) neighbours.get(i);
         // When primary strength dominates, the group's nodes act one by one. Otherwise the member
         // acts as one point at its offset.
         if (member.getPrimaryStrength( ) > member.getSecondaryStrength( )) {
            addForGroup(node, result, member.getGroup( ), position);
         } else
            addForMember(node, result, member, position);
      }
   }

  
   private void addForMember(NodeInfo info, MutableVector result, Member member, Vector32 position) {
      if (member.getMultiplicity( ) == 0) return;
      
      double dx = position.getX( ) - member.getOffsetX( );
      double dy = position.getY( ) - member.getOffsetY( );
      
      // A summarized member uses a fixed radius of 15, weighted by its multiplicity.
      addForce(dx, dy,position.getZ() - member.getOffsetZ(), 15,member.getMultiplicity(), info, result);
   }

  
   void addFromGrid(NodeInfo node, MutableVector result, GroupIndex index, Group group, Vector32 position) {
      Group[][] grid = index.getGrid( );
      for (int i = 0; i < grid.length; i++) {
         Group[] row = grid[i];
         for (int j = 0; j < row.length; j++) {
            Member member = (Member) row[j];
            // Skips the node's own group, compared by identity.
            if (member != group) {
               addForMember(node, result, member, position);
            }
         }
      }
   }

   NodeInfo getInfo(Node node) {
      return graph.getInfo(node);
   }

   protected abstract void accumulate(NodeInfo node, LayoutContext ctx, MutableVector result);

}
