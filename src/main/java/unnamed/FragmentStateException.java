/*
 * Unchecked exception that carries the fragment handle involved along with its message; a null
 * handle fails the constructor's check.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentStateException extends RuntimeException {
    public final FragmentHandle fragment;

    public FragmentStateException(FragmentHandle fragment, String message) {
        super(message);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
