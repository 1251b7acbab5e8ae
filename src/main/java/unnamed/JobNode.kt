/*
 * Defines an abstract list node bound to a job, which also serves as a callback taking an optional
 * Throwable. Removal depends on the owner's current state. If the state is this node itself, the
 * job is compare-and-set back to EMPTY_ACTIVE. If the state holds a list, this node's next link is
 * swapped for a RemovedRef marker. Subclasses supply onCancelled.
 */
package unnamed

abstract class JobNode : ListNode(), ChildHandle, GroupChatNode, (Throwable?) -> Unit {
    /**
     * This must be assigned before parent, remove or toString run, or the lateinit access throws.
     */
    lateinit var job: JobSupport

    open val parent: SessionState get() = job
    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null

    override fun remove() {
        val owner = job
        while (true) {
            val state = owner.state
            if (state !is JobNode) {
                // The job keeps its nodes in a list: unlink this node from it.
                if (state is GroupChatNode && state.list != null) {
                    while (true) {
                        val following = next
                        // A RemovedRef successor means this node is already marked, and a
                        // self-link means there is nothing to unlink.
                        if (following is RemovedRef || following === this) return
                        following as ListNode
                        // The RemovedRef is cached on the successor and created lazily, so later
                        // removals can reuse it.
                        var removed = ListNode.removedRefUpdater.get(following) as RemovedRef?
                        if (removed == null) {
                            removed = RemovedRef(following)
                            ListNode.removedRefUpdater.lazySet(following, removed)
                        }
                        // The CAS is retried only while next still points to following; if another
                        // thread changed it, the outer loop reads the new successor.
                        do {
                            if (ListNode.nextUpdater.compareAndSet(this, following, removed)) {
                                following.finishRemoval()
                                return
                            }
                        } while (ListNode.nextUpdater.get(this) === following)
                    }
                }
                return
            }
            // When the state is a different single node, this node is no longer attached, so
            // nothing is done.
            if (state !== this) return
            // This node is the job's only one: reset the job to its empty active state.
            do {
                // If the state changes before the CAS succeeds, the outer loop re-reads it, since
                // it may now hold a list.
                if (JobSupport.stateUpdater.compareAndSet(owner, state, EMPTY_ACTIVE)) return
            } while (JobSupport.stateUpdater.get(owner) === state)
        }
    }

    override fun toString(): String = "${this.javaClass.simpleName}@${CoroutineUtils.hexAddress(this)}[job@${CoroutineUtils.hexAddress(job)}]"
    abstract fun onCancelled(cause: Throwable?)
}
