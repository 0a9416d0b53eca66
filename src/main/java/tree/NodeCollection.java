/*
 * A Node that can also be iterated as a sequence of Nodes.
 */
package tree;

public interface NodeCollection extends Node, Iterable<Node> {
  
}
