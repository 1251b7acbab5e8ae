/*
 * VectorPath subtype with no state of its own; both constructors defer to VectorPath.
 */
package unnamed;

public final class JobSnapshot extends VectorPath {
    public JobSnapshot() {
    }

    public JobSnapshot(VectorPath source) {
        super(source);
    }
}
