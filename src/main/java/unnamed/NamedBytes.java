/*
 * Pairs a name with a byte array. The array reference is stored as given, so its contents can
 * still change.
 */
package unnamed;

public final class NamedBytes {
  public final byte[] data;
  public final String name;

  public NamedBytes(String name, byte[] data) {
    this.data = data;
    this.name = name;
  }
}
