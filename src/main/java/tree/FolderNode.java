package tree;

import data.NodeSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node that holds child nodes; it lets its own children be dragged.
 */
public class FolderNode extends AbstractNode implements NodeCollection {

    public final List<Node> children = new ArrayList<>();

    public FolderNode(NodeSource source, FolderNode parent) {
        super(source, parent);
    }

    public boolean canDrag(Node node) {
        return children.contains(node);
    }

    @Override
    public Iterator<Node> iterator() {
        return children.iterator();
    }

    @Override
    public boolean isLeaf() {
        return false;
    }
}
