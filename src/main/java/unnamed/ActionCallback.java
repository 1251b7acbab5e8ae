/*
 * Callback that receives each ActionResult, plus a separate signal when finished.
 */
package unnamed;

public interface ActionCallback {
    void onResult(ActionResult result);

    void onFinished();
}
