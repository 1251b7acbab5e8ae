package unnamed;

/** A status badge of the campaigns list: its background, text colour, label and the row's action label. */
public final class StatusBadge {
    public final int backgroundRes;
    public final int textColorRes;
    public final String label;
    public final String actionLabel;

    public StatusBadge(int backgroundRes, int textColorRes, String label, String actionLabel) {
        this.backgroundRes = backgroundRes;
        this.textColorRes = textColorRes;
        this.label = label;
        this.actionLabel = actionLabel;
    }
}
