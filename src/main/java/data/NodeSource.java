package data;

/**
 * What a tree node is built from: its name and its depth in the tree.
 */
public class NodeSource {

    public final String name;
    public final Depth depth;

    public NodeSource(String name, int depth) {
        this.name = name;
        this.depth = new Depth(depth);
    }

    public String getName() {
        return name;
    }

    public static final class Depth {
        public final int value;

        public Depth(int value) {
            this.value = value;
        }
    }
}
