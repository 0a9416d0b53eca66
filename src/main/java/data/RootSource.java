package data;

import tree.NodeContent;

/**
 * The source of a root node, which also carries the tree's content.
 */
public class RootSource extends NodeSource {

    public final NodeContent content;

    public RootSource(String name, int depth, NodeContent content) {
        super(name, depth);
        this.content = content;
    }
}
