/*
 * Update step that, when applied, frees the owner's node map and removes the DATA_KEY lookup from
 * the state's graph; the context argument is not used.
 */
package app.layout.force;

class PropertyInitializer
        implements Updater {
    private final NodeDataBinding owner;

    PropertyInitializer(NodeDataBinding owner) {
        this.owner = owner;
    }

    public void applyOffset(LayoutContext context, GraphData state) {
        state.getGraph().disposeNodeMap(NodeDataBinding.getNodeMap(this.owner));
        state.getGraph().removeDataLookup(NodeDataBinding.DATA_KEY);
    }
}
