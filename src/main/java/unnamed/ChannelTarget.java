package unnamed;

import java.util.regex.Pattern;

/** A group or channel link of a campaign's targets. */
public final class ChannelTarget {
    public static final Pattern DEFAULT_PATTERN = Pattern.compile("https://(chat\\.whatsapp\\.com/[A-Za-z0-9]+|(www\\.)?whatsapp\\.com/channel/[A-Za-z0-9]+)");
    public final String kind;
    public final String link;
    public final String label;

    public ChannelTarget(String kind, String link, String label) {
        this.kind = kind;
        this.link = link;
        this.label = label;
    }

    public final String getDisplayName() {
        return label != null ? label + "\n" + link : link;
    }
}
