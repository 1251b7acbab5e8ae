/*
 * Holds a UUID, a byte array and a boolean given at construction. A static flag d is computed
 * once, at class load, from the manufacturer and model strings in lj2.
 */
package unnamed;

import java.util.UUID;

public final class kq0 implements l50 {
    public static final boolean d;
    public final UUID a;
    public final byte[] b;
    public final boolean c;

    // True only on the Amazon AFTM and AFTB device models.
    static {
        boolean needsWorkaround;
        // Both comparisons are exact and case-sensitive, and calling equals on the literal makes a
        // null lj2 value give false.
        if ("Amazon".equals(lj2.c)) {
            String model = lj2.d;
            if ("AFTM".equals(model) || "AFTB".equals(model)) {
                needsWorkaround = true;
            } else {
                needsWorkaround = false;
            }
        } else {
            needsWorkaround = false;
        }
        d = needsWorkaround;
    }

    public kq0(UUID uuid2, byte[] data2, boolean secureDecoder2) {
        this.a = uuid2;
        this.b = data2;
        this.c = secureDecoder2;
    }
}
