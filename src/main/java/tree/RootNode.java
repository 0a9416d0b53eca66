/*
 * Leaf node built from a RootSource; it keeps the source's content and reports its depth as
 * source.depth.value.
 */
package tree;

import data.RootSource;

public class RootNode extends AbstractNode implements IndexedNode {

    public NodeContent content;

    public RootNode(RootSource source, FolderNode parent) {
        super(source, parent);

        this.content = source.content;
    }

    @Override
    public int getDepth() {
        return source.depth.value;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }
}
