/*
 * Orders NodeInfo objects by y when built with assignRows true and by x otherwise, using
 * Comparisons.compare. Any other argument type fails the cast with a ClassCastException.
 */
package app.layout.force;

import java.util.Comparator;

import app.util.Comparisons;

class PositionComparator
        implements Comparator {
    private final boolean assignRows;
    private final GridAssigner owner;

    PositionComparator(GridAssigner owner, boolean assignRows) {
        this.owner = owner;
        this.assignRows = assignRows;
    }

    public int compare(Object first, Object second) {
        NodeInfo firstInfo = (NodeInfo) first;
        NodeInfo secondInfo = (NodeInfo) second;
        return this.assignRows ? Comparisons.compare(firstInfo.getY(), secondInfo.getY()) : Comparisons.compare(firstInfo.getX(), secondInfo.getX());
    }
}
