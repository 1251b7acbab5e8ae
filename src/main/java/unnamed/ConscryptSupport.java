/*
 * Reports whether Conscrypt is enabled, using a flag kept in ConscryptStatus, and whether the
 * runtime Conscrypt version is at least 2.1.0.
 */
package unnamed;

import org.conscrypt.Conscrypt;

public abstract class ConscryptSupport {
    public static boolean isConscryptEnabled() {
        return ConscryptStatus.enabled;
    }

    /**
     * Examples: 2.0.5 gives false, 2.1.0 and 2.4.1 give true, 3.0.0 gives true, and 1.9.9 gives
     * false.
     */
    public static boolean isConscryptVersionSupported() {
        Conscrypt.Version version = Conscrypt.version();
        boolean bl = version.major() == 2;
        boolean bl2 = true;
        if (bl) {
            if (version.minor() != 1) {
                bl = version.minor() > 1;
                return bl;
            }
            bl = version.patch() >= 0;
            return bl;
        }
        bl = version.major() > 2 ? bl2 : false;
        return bl;
    }
}
