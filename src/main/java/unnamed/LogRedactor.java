package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Redacts secrets, tokens, URIs, contact details and message contents from log text,
 * and formats stack traces for logging.
 */
public abstract class LogRedactor {

    public static final ConfigValue secretPattern =
            new ConfigValue("(?i)[\"']?\\b(?:password|passwd|pass|secret|(?:access[_ -]?|refresh[_ -]?|device[_ -]?|execution[_ -]?)?token|(?:api[_ -]?|private[_ -]?|installation[_ -]?|install[_ -]?|license[_ -]?)?key|authorization|bearer|license|activation[_ -]?code|pin|credential|(?:client[_ -]?)?nonce|signature|request[_ -]?code|restore[_ -]?code|approval[_ -]?code)[\"']?\\s*[:=]\\s*");
    public static final ConfigValue bearerPattern = new ConfigValue("(?i)\\b(Bearer|Basic)\\s+[A-Za-z0-9._~+/=\\-]+");
    public static final ConfigValue messagePattern =
            new ConfigValue("(?i)[\"']?\\b(?:expectedMessage|campaignMessage|messageText|caption|body|recipient|contact|target|contactName|targetName|customerName|campaignTitle|email|phone|phoneNumber|targetPhone|localFilePath)[\"']?\\s*[:=]\\s*");
    public static final ConfigValue sensitiveKeyPattern = new ConfigValue(
            "(?i).*(?:password|passwd|pass|secret|token|license|key|bearer|pin|auth|"
                    + "credential|nonce|signature|payload|requestcode|restorecode|approvalcode|"
                    + "deviceid|androidid|installid|phone|recipient|contact|target|customer|"
                    + "email|name|text|body|caption|message|uri|url|path).*");
    public static final ConfigValue blankPattern = new ConfigValue();
    // Generator request/restore codes with the MGRQ1/MGRA1 prefixes.
    public static final ConfigValue generatorCodePattern =
            new ConfigValue("\\b(?:MGRQ1|MGRA1)-[A-Za-z0-9_.\\-]+");
    public static final ConfigValue uriPattern = new ConfigValue("(?i)\\b(?:https?|content|file)://[^\\s<>\"']+");
    public static final ConfigValue emailPattern = new ConfigValue("(?i)\\b[A-Z0-9._%+\\-]+@[A-Z0-9.\\-]+\\.[A-Z]{2,}\\b");
    public static final ConfigValue cnicPattern = new ConfigValue("\\b\\d{5}-\\d{7}-\\d\\b");
    public static final ConfigValue pakistanPhonePattern =
            new ConfigValue("(?<!\\d)(?:\\+?92[-\\s]?0?|0)?(3\\d{2})[-\\s]?\\d{4}[-\\s]?(\\d{3})\\b");
    public static final ConfigValue indianPhonePattern =
            new ConfigValue("(?<!\\d)(?:\\+?91[-\\s]?0?|0)?([6-9]\\d{2})[-\\s]?\\d{4}[-\\s]?(\\d{3})\\b");
    public static final ConfigValue internationalPhonePattern =
            new ConfigValue("(?:\\+|00)\\d[\\d() .\\-]{6,20}\\d");
    public static final ConfigValue jwtPattern =
            new ConfigValue("\\beyJ[A-Za-z0-9_\\-]{8,}(?:\\.[A-Za-z0-9_\\-]+){0,2}\\b");
    public static final ConfigValue campaignStartedPattern =
            new ConfigValue("^(\\[\\d{2}:\\d{2}:\\d{2}\\.\\d{3}\\] \\[[A-Z_]+\\] \\[CAMPAIGN_FLOW\\] \\[CAMPAIGN_STARTED\\]) Campaign #-?\\d+ '");

    /**
     * Null yields "Unknown". Only the class name and the first 12 frames are used, so the
     * throwable's message text never reaches the log.
     */
    public static String describeThrowable(Throwable error) {
        if (error == null) {
            return "Unknown";
        }
        List<java.lang.StackTraceElement> traceElements =
                ArrayHelper.toList(error.getStackTrace());
        String frames = IterableHelper.joinToString(
                traceElements.subList(0, Math.min(12, traceElements.size())),
                "; ",
                null,
                null,
                ValueTransform.STACK_FRAME_FORMAT, 30);
        // Redaction runs before the 4096-char cut, so a cut can only shorten a placeholder and
        // never expose the text it replaced.
        return sanitizeAndTruncate(4096, redact(error.getClass().getName() + ": " + frames));
    }

    public static String redactShort(String input) {
        return sanitizeAndTruncate(96, redact(input));
    }

    /**
     * Only the first 16 entries are kept, in input order. Keys are cut to 96 chars, so two long
     * keys with the same prefix collapse and the later value wins.
     */
    public static LinkedHashMap<String, String> redactMap(Map<String, String> input) {
        Iterable<Map.Entry<String, String>> entries = IterableHelper.take(input.entrySet(), 16);
        int capacity = MapHelper.mapCapacity(CollectionHelper.collectionSizeOrDefault(entries, 10));
        LinkedHashMap<String, String> output = new LinkedHashMap<String, String>(capacity >= 16 ? capacity : 16);
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            output.put(
                    redactShort(key),
                    sensitiveKeyPattern.matches(key)
                            ? "[REDACTED]"
                            : sanitizeAndTruncate(256, redact(value))
            );
        }
        return output;
    }

    public static String redact(String input) {
        // Input is capped at 16384 chars before any matching, so the tail of longer text is
        // dropped rather than redacted.
        String limited = TextHelper.take(16 * 1024, input);
        if (StringHelper.isBlank(limited)) {
            return limited;
        }

        // A campaign-started line is cut to its timestamp and tag prefix, with the quoted title
        // gone. It returns early, so no other pattern runs on it.
        NamedMatcher campaignMatch = campaignStartedPattern.find(limited, 0);
        if (campaignMatch != null) {
            return campaignMatch.groupValues().get(1) + " Campaign started";
        }

        String redacted = limited;
        // Key/value secrets go first, so "authorization: Bearer x" is handled as one value here
        // before the bare-scheme pass.
        redacted = redactWithPattern(redacted, secretPattern, "[REDACTED]", false);
        redacted = bearerPattern.replaceEach(redacted, ValueTransform.REDACT_FULL);
        redacted = redactWithPattern(redacted, messagePattern, "[MESSAGE_REDACTED]", true);
        redacted = blankPattern.replace(redacted, "[LICENSE_KEY_REDACTED]");
        redacted = generatorCodePattern.replace(redacted, "[GENERATOR_CODE_REDACTED]");
        // URIs are replaced before emails and phones, so addresses and digits inside a link vanish
        // with it.
        redacted = uriPattern.replace(redacted, "[URI_REDACTED]");
        redacted = emailPattern.replace(redacted, "[EMAIL_REDACTED]");
        redacted = cnicPattern.replace(redacted, "[CNIC_MASKED]");
        // Groups 1 and 2 are the three digits after the prefix and the last three. For
        // "0300-1234-567" they are "300" and "567".
        redacted = pakistanPhonePattern.replaceEach(redacted, ValueTransform.MASK_MIDDLE);
        redacted = indianPhonePattern.replaceEach(redacted, ValueTransform.MASK_MIDDLE_COPY);
        redacted = internationalPhonePattern.replaceEach(redacted, ValueTransform.PHONE_MASK);
        redacted = jwtPattern.replace(redacted, "[REDACTED]");
        return redacted;
    }

    /**
     * The match covers only the key and separator. The value is found here and replaced, with the
     * key kept. "password=abc def" becomes "password=[REDACTED] def".
     */
    public static String redactWithPattern(
            String input,
            ConfigValue configValue,
            String replacement,
            boolean parseMessageValue
    ) {
        StringBuilder output = new StringBuilder(input.length());
        int lastConsumed = 0;

        SequenceIterator matches = new SequenceIterator(ConfigValue.findAll(configValue, input));
        while (matches.hasNext()) {
            Matcher matcher = ((NamedMatcher) matches.next()).matcher;
            // Skips matches that start inside a value already replaced, so a key-like word within
            // a redacted value is not appended twice.
            if (RuntimeHelpers.until(matcher.start(), matcher.end()).first < lastConsumed) {
                continue;
            }

            int valueStart = RuntimeHelpers.until(matcher.start(), matcher.end()).last + 1;
            // A key at the very end has no value and is left as is.
            if (valueStart >= input.length()) {
                continue;
            }

            int valueEnd;
            char firstValueChar = input.charAt(valueStart);
            // A quoted value runs through the next unescaped matching quote. With no closing quote
            // it takes the rest of the input.
            if (firstValueChar == '"' || firstValueChar == '\'') {
                char quote = firstValueChar;
                valueEnd = valueStart + 1;
                boolean escaped = false;
                while (valueEnd < input.length()) {
                    char current = input.charAt(valueEnd);
                    valueEnd += 1;
                    if (escaped) {
                        escaped = false;
                    } else {
                        if (current == '\\') {
                            escaped = true;
                        } else if (current == quote) {
                            break;
                        }
                    }
                }
            } else {
                int offset = valueStart;
                // Message values may contain spaces and end only at a delimiter. Secret values
                // also end at whitespace.
                if (!parseMessageValue) {
                    // A leading auth scheme belongs to the value, so skip it and the whitespace after it.
                    String[] schemes = new String[]{"Bearer", "Basic"};
                    String matched = null;
                    for (String scheme : schemes) {
                        if (StringHelper.regionMatches(
                                valueStart,
                                0,
                                scheme.length(),
                                input,
                                scheme,
                                true
                        )) {
                            int whitespaceIndex = valueStart + scheme.length();
                            Character next = whitespaceIndex >= 0 && whitespaceIndex <= TextHelper.lastIndex(input)
                                    ? input.charAt(whitespaceIndex)
                                    : null;
                            // A scheme counts only when whitespace follows it, so "Bearerx" is
                            // treated as the value itself.
                            if (next != null && CharHelper.isWhitespace(next)) {
                                matched = scheme;
                                break;
                            }
                        }
                    }

                    if (matched != null) {
                        offset += matched.length();
                        while (offset < input.length() && CharHelper.isWhitespace(input.charAt(offset))) {
                            offset += 1;
                        }
                    }
                }
                valueEnd = offset;
                while (valueEnd < input.length()) {
                    char current = input.charAt(valueEnd);
                    // A value starting with a delimiter is empty, but the placeholder is still
                    // inserted: "token=,x" becomes "token=[REDACTED],x".
                    if (TextHelper.contains(",;}\n|", current)
                            || (!parseMessageValue && CharHelper.isWhitespace(current))) {
                        break;
                    }
                    valueEnd += 1;
                }
            }

            output.append(input, lastConsumed, valueStart).append(replacement);
            lastConsumed = valueEnd;
        }

        output.append(input, lastConsumed, input.length());
        return output.toString();
    }

    public static String sanitizeAndTruncate(int size, String input) {
        StringBuilder builder = new StringBuilder();
        // CR, LF and tab become spaces so words stay apart. Other ISO control chars are dropped,
        // and then the result is cut to size chars.
        for (char c : StringHelper.replace(
                StringHelper.replace(
                        StringHelper.replace(input, '\r', ' '),
                        '\n',
                        ' '),
                '\t',
                ' '
        ).toCharArray()) {
            if (!Character.isISOControl(c)) {
                builder.append(c);
            }
        }
        return TextHelper.take(size, builder.toString());
    }

    public static Map<String, Object> buildDiagnosticsMap(
            long capturedAt,
            boolean activeGrantVerified,
            boolean nativeAvailable,
            boolean nativeFallbackParity,
            boolean cipherUnlocked
    ) {
        // The key names and schemaVersion 2 form the output format. executionTokenOmitted is
        // always true.
        return MapHelper.mapOf(
                new Pair2<String, Object>("schemaVersion", 2),
                new Pair2<String, Object>("capturedAt", capturedAt),
                new Pair2<String, Object>("activeGrantVerified", activeGrantVerified),
                new Pair2<String, Object>("executionTokenOmitted", true),
                new Pair2<String, Object>("nativeAvailable", nativeAvailable),
                new Pair2<String, Object>("nativeFallbackParity", nativeFallbackParity),
                new Pair2<String, Object>("cipherUnlocked", cipherUnlocked)
        );
    }
}
