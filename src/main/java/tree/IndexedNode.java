/*
 * Node that also reports its depth as an int.
 */
package tree;

public interface IndexedNode extends Node {
    int getDepth();
}
