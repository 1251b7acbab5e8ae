/*
 * Decides whether a launch target is an acceptable WhatsApp conversation for a group or channel
 * address. The checks run in a fixed order, and the first one that fails returns REJECT: a known
 * package, a known type together with a matching package name, the Conversation class, the MAIN
 * action, and all three flags clear. The address then picks the outcome: GROUP_JID_PATTERN is
 * tried before CHANNEL_JID_PATTERN. A hit whose kind differs from expectedType gives
 * OTHER_DESTINATION_TYPE, and an address accepted by neither pattern gives REJECT.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class DeepLinkValidator {
    /**
     * Five to 24 digits followed by the newsletter suffix.
     */
    public static final Regex CHANNEL_JID_PATTERN = new Regex("[0-9]{5,24}@newsletter");
    /**
     * One run of 5 to 24 digits, optionally a hyphen and a second such run, then the g.us suffix
     * with its dot escaped.
     */
    public static final Regex GROUP_JID_PATTERN = new Regex("[0-9]{5,24}(-[0-9]{5,24})?@g\\.us");

    public static ResultKind validateIntent(String expectedPackage, String expectedType, String packageName, String className, String action, boolean firstFlag, String address, boolean secondFlag, boolean thirdFlag) {
        Intrinsics.checkNotNullParameter(expectedPackage, "expectedPackage");
        Intrinsics.checkNotNullParameter(expectedType, "expectedType");
        Intrinsics.checkNotNullParameter(address, "address");
        if (!CollectionUtils.setOf(new String[]{"com.whatsapp", "com.whatsapp.w4b"}).contains(expectedPackage)) {
            return ResultKind.REJECT;
        }
        // A null packageName fails here, because expectedPackage was already checked to be
        // non-null.
        if (!CollectionUtils.setOf(new String[]{"GROUPS", "CHANNELS"}).contains(expectedType) || !Intrinsics.areEqual(packageName, expectedPackage)) {
            return ResultKind.REJECT;
        }
        if (!Intrinsics.areEqual(className, "com.whatsapp.Conversation")) {
            return ResultKind.REJECT;
        }
        if (!Intrinsics.areEqual(action, "android.intent.action.MAIN")) {
            return ResultKind.REJECT;
        }
        // Any one of the three flags being set rejects the target, whatever the address.
        if (firstFlag || secondFlag || thirdFlag) {
            return ResultKind.REJECT;
        }
        if (GROUP_JID_PATTERN.d(address)) {
            return Intrinsics.areEqual("GROUPS", expectedType) ? ResultKind.ACCEPT : ResultKind.OTHER_DESTINATION_TYPE;
        }
        if (!CHANNEL_JID_PATTERN.d(address)) {
            return ResultKind.REJECT;
        }
        return Intrinsics.areEqual("CHANNELS", expectedType) ? ResultKind.ACCEPT : ResultKind.OTHER_DESTINATION_TYPE;
    }
}
