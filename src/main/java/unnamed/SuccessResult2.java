/*
 * FontDescriptorBase subclass whose only own behavior is printing as "SUCCESS".
 */
package unnamed;

public final class SuccessResult2 extends FontDescriptorBase {
    @Override
    public final String toString() {
        return "SUCCESS";
    }
}
