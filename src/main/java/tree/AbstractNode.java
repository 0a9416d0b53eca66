/*
 * Base for tree nodes that take their name from a NodeSource and keep a FolderNode parent. Root
 * and folder checks test the runtime type, and whether a node may be dragged is decided by its
 * parent.
 */
package tree;

import data.NodeSource;

public abstract class AbstractNode implements Node {

    public NodeSource source;

    public FolderNode parent;

    public AbstractNode(NodeSource source,FolderNode parent) {
        this.source = source;
        this.parent = parent;
    }

    @Override
    public String getName() {
        return source.getName();
    }

    @Override
    public boolean isRoot() {
        return this instanceof RootNode;
    }

    @Override
    public boolean isFolder() {
        return this instanceof FolderNode;
    }

    @Override
    public NodeCollection getParent() {
        return parent;
    }

    @Override
    public boolean isDraggable() {
        // A node with no parent is never draggable, and a leaf that has a parent leaves the
        // decision to parent.canDrag.
        boolean hasNoParent = parent == null;
        if (hasNoParent) {
            return false;
        }
        // Only leaf nodes can be dragged
        if (!this.isLeaf()) {
            return false;
        }
        return parent.canDrag(this);
    }

    public abstract boolean isLeaf();
}
