package unnamed;

/** A campaign's audience: the contact source (ALL, or the one its tag names) and the group within it. */
public final class ContactAudienceFilter {
    public final String source;
    public final String group;

    public ContactAudienceFilter(String source, String group) {
        this.source = source;
        this.group = group;
    }

    public final String getDisplayName() {
        String name = "ALL".equals(group) ? "All contacts" : group;
        return "ALL".equals(source) ? name : name + " (" + source + ")";
    }
}
