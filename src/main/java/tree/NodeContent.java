package tree;

/**
 * The content a root node keeps from its source.
 */
public interface NodeContent {
}
