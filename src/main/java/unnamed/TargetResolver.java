package unnamed;

import java.util.regex.Matcher;

/** Reads one target line: the link it holds, with the text before it as its label. */
public final class TargetResolver {
    public static ChannelTarget resolveTarget(String line) {
        Matcher matcher = ChannelTarget.DEFAULT_PATTERN.matcher(line);
        if (!matcher.find()) {
            return null;
        }
        String label = line.substring(0, matcher.start()).replace("|", "").trim();
        return new ChannelTarget(matcher.group().contains("/channel/") ? "CHANNELS" : "GROUPS", matcher.group(), label.isEmpty() ? null : label);
    }
}
