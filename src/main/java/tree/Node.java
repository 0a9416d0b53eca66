/*
 * Questions every tree node answers about its name, its kind, its parent and whether it can be
 * dragged.
 */
package tree;

public interface Node {

    String getName();
    boolean isRoot();
    boolean isFolder();
    NodeCollection getParent();
    boolean isDraggable();
}
