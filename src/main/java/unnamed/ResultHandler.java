/*
 * Abstract callback whose subclasses each process a LinkedNode.
 */
package unnamed;

public abstract class ResultHandler {
    public abstract void handle(LinkedNode linkedNode);
}
