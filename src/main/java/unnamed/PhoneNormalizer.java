/*
 * Turns a free-form phone string into a +92 number, or null. It keeps only the ASCII digits, then
 * builds a candidate from the first of six prefix branches that matches. It returns that candidate
 * only if PAKISTAN_MOBILE_PATTERN's d check passes.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class PhoneNormalizer {

    public static final wx1 PAKISTAN_MOBILE_PATTERN = new wx1("^\\+923[0-6][0-9]{8}$");

    public static String normalize(String raw) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            // ':' is the character right after '9', so only 0-9 are kept; spaces, dashes and a
            // leading '+' are dropped.
            if ('0' <= c && c < ':') {
                sb.append(c);
            }
        }
        String digits = sb.toString();
        Intrinsics.checkNotNullExpressionValue(digits, "toString(...)");
        String candidate = null;
        // The length-checked 009203 and 9203 branches come before the general 0092 and 92
        // branches, so they win when both prefixes match.
        if (ea2.u0(digits, "009203", false) && digits.length() == 15) {
            candidate = "+92".concat(w92.z0(5, digits));
        } else if (ea2.u0(digits, "0092", false)) {
            String str = w92.z0(2, digits);
            candidate = "+".concat(str);
        } else if (ea2.u0(digits, "9203", false) && digits.length() == 13) {
            candidate = "+92".concat(w92.z0(3, digits));
        } else if (ea2.u0(digits, "92", false)) {
            String str = digits;
            candidate = "+".concat(str);
        } else if (ea2.u0(digits, "03", false) && digits.length() == 11) {
            candidate = "+92".concat(w92.z0(1, digits));
        } else if (ea2.u0(digits, "3", false) && digits.length() == 10) {
            candidate = "+92".concat(digits);
        }
        // A null candidate means no branch matched.
        if (candidate != null && PAKISTAN_MOBILE_PATTERN.d(candidate)) {
            return candidate;
        }
        return null;
    }
}
