/*
 * Hands the action to the flow's transform within the given scope.
 */
package unnamed

internal suspend fun dispatchFlow(
    holdFlow: TransformingFlow,
    holdScope: FlowScope,
    action: Any?
) {
    holdFlow.transform(holdScope, action)
}
