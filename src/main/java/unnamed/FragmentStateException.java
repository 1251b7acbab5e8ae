package unnamed;

/**
 * Unchecked exception recording the fragment it concerns; fragment must be non-null.
 */
public final class FragmentStateException extends RuntimeException {
    public final FragmentHandle fragment;

    public FragmentStateException(FragmentHandle fragment, String message) {
        n01.n(fragment, "fragment");
        super(message);
        this.fragment = fragment;
    }
}
