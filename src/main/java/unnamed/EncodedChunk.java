/*
 * Holds an integer type, a sync flag and a byte payload in final fields.
 */
package unnamed;

public final class EncodedChunk {
    public final boolean sync;
    public final int type;
    public final byte[] data;

    public EncodedChunk(int type, boolean sync, byte[] data) {
        this.type = type;
        this.data = data;
        this.sync = sync;
    }
}
