package unnamed;

public final class LinkRequest {
    public final int kind;
    public final Object target;

    public LinkRequest(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
