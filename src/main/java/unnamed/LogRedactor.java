/*
 * Scrubs free-form log text before it is written. redact caps the text, short-circuits
 * campaign-start lines, then runs a fixed chain of regex passes over key/value secrets, auth
 * headers, message fields, codes, URIs, emails, ID numbers, phone numbers and JWT-like tokens. The
 * key/value passes go through redactWithPattern, which finds where each value ends. The other
 * passes are plain regex replacements. sanitizeAndTruncate flattens control characters and caps
 * length, and describeThrowable, redactShort and redactMap combine both steps with different caps.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.CharsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Redacts secrets, tokens, URIs, contact details and message contents from log text,
 * and formats stack traces for logging.
 */
public abstract class LogRedactor {

    /**
     * Matches only the key and its ':' or '=' separator, with optional quotes and whitespace, so
     * the match ends exactly where the value starts. redactWithPattern depends on that. The
     * leading \b stops words such as "bypass" from matching "pass".
     */
    public static final Regex secretPattern =
            new Regex("(?i)[\"']?\\b(?:password|passwd|pass|secret|(?:access[_ -]?|refresh[_ -]?|device[_ -]?|execution[_ -]?)?token|(?:api[_ -]?|private[_ -]?|installation[_ -]?|install[_ -]?|license[_ -]?)?key|authorization|bearer|license|activation[_ -]?code|pin|credential|(?:client[_ -]?)?nonce|signature|request[_ -]?code|restore[_ -]?code|approval[_ -]?code)[\"']?\\s*[:=]\\s*");
    public static final Regex bearerPattern = new Regex("(?i)\\b(Bearer|Basic)\\s+[A-Za-z0-9._~+/=\\-]+");
    /**
     * Same shape as secretPattern, but for fields holding message text or contact data. It is used
     * with parseMessageValue set, so these values may contain spaces.
     */
    public static final Regex messagePattern =
            new Regex("(?i)[\"']?\\b(?:expectedMessage|campaignMessage|messageText|caption|body|recipient|contact|target|contactName|targetName|customerName|campaignTitle|email|phone|phoneNumber|targetPhone|localFilePath)[\"']?\\s*[:=]\\s*");
    /**
     * Tested with matches() against a whole map key. The .* on both sides makes it a
     * case-insensitive substring test, so keys like "fileName" or "authHeader" count as sensitive.
     */
    public static final Regex sensitiveKeyPattern = new Regex(
            "(?i).*(?:password|passwd|pass|secret|token|license|key|bearer|pin|auth|"
                    + "credential|nonce|signature|payload|requestcode|restorecode|approvalcode|"
                    + "deviceid|androidid|installid|phone|recipient|contact|target|customer|"
                    + "email|name|text|body|caption|message|uri|url|path).*");
    // The licence key's own pattern is not in this code (the app keeps its key format hidden), so this pass matches nothing.
    public static final Regex blankPattern = new Regex("(?!)");
    // Generator request/restore codes with the MGRQ1/MGRA1 prefixes.
    public static final Regex generatorCodePattern =
            new Regex("\\b(?:MGRQ1|MGRA1)-[A-Za-z0-9_.\\-]+");
    public static final Regex uriPattern = new Regex("(?i)\\b(?:https?|content|file)://[^\\s<>\"']+");
    public static final Regex emailPattern = new Regex("(?i)\\b[A-Z0-9._%+\\-]+@[A-Z0-9.\\-]+\\.[A-Z]{2,}\\b");
    public static final Regex cnicPattern = new Regex("\\b\\d{5}-\\d{7}-\\d\\b");
    /**
     * The lookbehind stops a match that starts inside a longer digit run. The optional +92 or 0
     * prefix is part of the match, so MASK_MIDDLE drops it. Group 1 must start with 3.
     */
    public static final Regex pakistanPhonePattern =
            new Regex("(?<!\\d)(?:\\+?92[-\\s]?0?|0)?(3\\d{2})[-\\s]?\\d{4}[-\\s]?(\\d{3})\\b");
    /**
     * Same layout as the previous pattern, with a 91 country code and a first digit from 6 to 9.
     */
    public static final Regex indianPhonePattern =
            new Regex("(?<!\\d)(?:\\+?91[-\\s]?0?|0)?([6-9]\\d{2})[-\\s]?\\d{4}[-\\s]?(\\d{3})\\b");
    /**
     * Needs a leading + or 00, and any match is at least nine characters long ('+', a digit, six
     * fillers, a final digit). That keeps PHONE_MASK's two substrings in range.
     */
    public static final Regex internationalPhonePattern =
            new Regex("(?:\\+|00)\\d[\\d() .\\-]{6,20}\\d");
    public static final Regex jwtPattern =
            new Regex("\\beyJ[A-Za-z0-9_\\-]{8,}(?:\\.[A-Za-z0-9_\\-]+){0,2}\\b");
    /**
     * Anchored with ^ and no multiline flag, so it fires only when the text itself starts with the
     * bracketed time, level and CAMPAIGN_FLOW/CAMPAIGN_STARTED header. Group 1 is that header.
     */
    public static final Regex campaignStartedPattern =
            new Regex("^(\\[\\d{2}:\\d{2}:\\d{2}\\.\\d{3}\\] \\[[A-Z_]+\\] \\[CAMPAIGN_FLOW\\] \\[CAMPAIGN_STARTED\\]) Campaign #-?\\d+ '");

    /** A stack frame as class.method:line (no file name, no message). */
    public static final Function1<StackTraceElement, CharSequence> STACK_FRAME_FORMAT =
            frame -> frame.getClassName() + "." + frame.getMethodName() + ":" + frame.getLineNumber();
    /** "Bearer abc" becomes "Bearer [REDACTED]": the scheme stays, the credential goes. */
    public static final Function1<MatchResult, CharSequence> REDACT_FULL =
            match -> match.getGroupValues().get(1) + " [REDACTED]";
    /** A local mobile number keeps its three digits after the prefix and its last three: "0300-1234-567" becomes "300****567". */
    public static final Function1<MatchResult, CharSequence> MASK_MIDDLE =
            match -> match.getGroupValues().get(1) + "****" + match.getGroupValues().get(2);
    public static final Function1<MatchResult, CharSequence> MASK_MIDDLE_COPY = MASK_MIDDLE;
    /** An international number keeps its first three and last three characters: "+44 20 7946 0958" becomes "+44****958". */
    public static final Function1<MatchResult, CharSequence> PHONE_MASK = match -> {
        String value = match.getValue();
        return value.substring(0, 3) + "****" + value.substring(value.length() - 3);
    };

    /**
     * Null gives "Unknown". Otherwise it uses the class name, never the message, plus at most the
     * first 12 frames joined by "; ". A limit of -1 means no "..." is added, so a 30-frame trace
     * simply shows 12 frames. The result is redacted and capped at 4096 characters.
     */
    public static String describeThrowable(Throwable error) {
        if (error == null) {
            return "Unknown";
        }
        List<java.lang.StackTraceElement> traceElements =
                ArraysKt.toList(error.getStackTrace());
        String frames = CollectionsKt.joinToString(
                traceElements.subList(0, Math.min(12, traceElements.size())),
                "; ",
                "",
                "",
                -1, "...", STACK_FRAME_FORMAT);
        return sanitizeAndTruncate(4096, redact(error.getClass().getName() + ": " + frames));
    }

    public static String redactShort(String input) {
        return sanitizeAndTruncate(96, redact(input));
    }

    /**
     * Keeps only the first 16 entries, in the input map's iteration order.
     */
    public static LinkedHashMap<String, String> redactMap(Map<String, String> input) {
        Iterable<Map.Entry<String, String>> entries = CollectionsKt.take(input.entrySet(), 16);
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
        // The capacity is never below 16, which is room for the at most 16 entries taken.
        LinkedHashMap<String, String> output = new LinkedHashMap<String, String>(capacity >= 16 ? capacity : 16);
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            // The sensitivity test runs on the raw key, while the stored key is its redacted
            // 96-character form. Two keys that come out the same after that collapse into one
            // entry, and the later value wins.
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
        // Caps the input at 16384 characters before any regex runs. Blank or empty text comes back
        // unchanged.
        String limited = StringsKt.take(input, 16 * 1024);
        if (StringsKt.isBlank(limited)) {
            return limited;
        }

        MatchResult campaignMatch = campaignStartedPattern.find(limited, 0);
        if (campaignMatch != null) {
            // A campaign-start line is cut to its header plus " Campaign started". The rest of the
            // line, including the quoted campaign name, is dropped and none of the passes below
            // run.
            return campaignMatch.getGroupValues().get(1) + " Campaign started";
        }

        String redacted = limited;
        // Order matters. Key/value passes run first so whole values go, "Bearer x" included,
        // before narrower patterns see pieces of them. The local phone passes also run before the
        // international one: "+92 300 1234567" is already "300****567" by then and lacks the '+'
        // that the last pass needs.
        redacted = redactWithPattern(redacted, secretPattern, "[REDACTED]", false);
        redacted = bearerPattern.replace(redacted, REDACT_FULL);
        redacted = redactWithPattern(redacted, messagePattern, "[MESSAGE_REDACTED]", true);
        redacted = blankPattern.replace(redacted, "[LICENSE_KEY_REDACTED]");
        redacted = generatorCodePattern.replace(redacted, "[GENERATOR_CODE_REDACTED]");
        redacted = uriPattern.replace(redacted, "[URI_REDACTED]");
        redacted = emailPattern.replace(redacted, "[EMAIL_REDACTED]");
        redacted = cnicPattern.replace(redacted, "[CNIC_MASKED]");
        redacted = pakistanPhonePattern.replace(redacted, MASK_MIDDLE);
        redacted = indianPhonePattern.replace(redacted, MASK_MIDDLE_COPY);
        redacted = internationalPhonePattern.replace(redacted, PHONE_MASK);
        // Runs after the URI pass, so a token that sat inside a URL is already gone along with the
        // URI.
        redacted = jwtPattern.replace(redacted, "[REDACTED]");
        return redacted;
    }

    public static String redactWithPattern(
            String input,
            Regex configValue,
            String replacement,
            boolean parseMessageValue
    ) {
        // Copies the input while replacing each value that follows a configValue match, and keeps
        // the key text. lastConsumed marks how far the input has been copied or replaced.
        StringBuilder output = new StringBuilder(input.length());
        int lastConsumed = 0;

        java.util.Iterator<MatchResult> matches = configValue.findAll(input, 0).iterator();
        while (matches.hasNext()) {
            MatchResult matcher = matches.next();
            // Matches are found in the original string, so a match lying inside a value that was
            // already replaced is skipped.
            if (matcher.getRange().getFirst() < lastConsumed) {
                continue;
            }

            int valueStart = matcher.getRange().getLast() + 1;
            // A key at the very end of the input has no value and is left as it is.
            if (valueStart >= input.length()) {
                continue;
            }

            int valueEnd;
            char firstValueChar = input.charAt(valueStart);
            // A quoted value runs to the matching unescaped closing quote, which is included, or
            // to the end of the input if the quote never closes. For example, body: 'a \' b' x
            // becomes body: [MESSAGE_REDACTED] x.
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
                if (!parseMessageValue) {
                    // A leading auth scheme belongs to the value, so skip it and the whitespace after it.
                    String[] schemes = new String[]{"Bearer", "Basic"};
                    String matched = null;
                    for (String scheme : schemes) {
                        if (input.regionMatches(
                                true,
                                valueStart,
                                scheme,
                                0,
                                scheme.length()
                        )) {
                            int whitespaceIndex = valueStart + scheme.length();
                            // The scheme counts only when whitespace follows it, so a value like
                            // "Bearerish" is treated as an ordinary value.
                            Character next = whitespaceIndex >= 0 && whitespaceIndex <= StringsKt.getLastIndex(input)
                                    ? input.charAt(whitespaceIndex)
                                    : null;
                            if (next != null && CharsKt.isWhitespace(next)) {
                                matched = scheme;
                                break;
                            }
                        }
                    }

                    if (matched != null) {
                        offset += matched.length();
                        while (offset < input.length() && CharsKt.isWhitespace(input.charAt(offset))) {
                            offset += 1;
                        }
                    }
                }
                // Unquoted values end at , ; } newline or |, and for non-message keys also at
                // whitespace. So "authorization: Bearer abc def" becomes "authorization:
                // [REDACTED] def", scheme included, while "caption=hello world, x" becomes
                // "caption=[MESSAGE_REDACTED], x".
                valueEnd = offset;
                while (valueEnd < input.length()) {
                    char current = input.charAt(valueEnd);
                    if (StringsKt.contains(",;}\n|", current, false)
                            || (!parseMessageValue && CharsKt.isWhitespace(current))) {
                        break;
                    }
                    valueEnd += 1;
                }
            }

            // The replacement is inserted even when the value is empty: "pass=," becomes
            // "pass=[REDACTED],".
            output.append(input, lastConsumed, valueStart).append(replacement);
            lastConsumed = valueEnd;
        }

        output.append(input, lastConsumed, input.length());
        return output.toString();
    }

    public static String sanitizeAndTruncate(int size, String input) {
        // CR, LF and tab become spaces first so words stay apart. Other ISO control characters are
        // then dropped, and only after that is the result cut to size characters.
        StringBuilder builder = new StringBuilder();
        for (char c : StringsKt.replace(
                StringsKt.replace(
                        StringsKt.replace(input, '\r', ' ', false),
                        '\n',
                        ' ', false),
                '\t',
                ' ', false
        ).toCharArray()) {
            if (!Character.isISOControl(c)) {
                builder.append(c);
            }
        }
        return StringsKt.take(builder.toString(), size);
    }

    public static Map<String, Object> buildDiagnosticsMap(
            long capturedAt,
            boolean activeGrantVerified,
            boolean nativeAvailable,
            boolean nativeFallbackParity,
            boolean cipherUnlocked
    ) {
        // Fixed key order with schemaVersion 2. executionTokenOmitted is always true, and no token
        // value is placed in the map.
        return MapsKt.mapOf(
                new Pair<String, Object>("schemaVersion", 2),
                new Pair<String, Object>("capturedAt", capturedAt),
                new Pair<String, Object>("activeGrantVerified", activeGrantVerified),
                new Pair<String, Object>("executionTokenOmitted", true),
                new Pair<String, Object>("nativeAvailable", nativeAvailable),
                new Pair<String, Object>("nativeFallbackParity", nativeFallbackParity),
                new Pair<String, Object>("cipherUnlocked", cipherUnlocked)
        );
    }
}
