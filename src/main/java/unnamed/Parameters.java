/*
 * Wraps a map of String keys to TagEntry values. Equality and hashing defer to the map. Iteration
 * walks a fresh list of Pair(key, value) built from the entries at that moment.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Parameters is immutable.
 */
public final class Parameters implements Iterable {

  /**
   * Shared instance whose map is LogExtras.INSTANCE.
   */
  public static final Parameters EMPTY = new Parameters(LogExtras.INSTANCE);

  public final Map entries;

  public Parameters(Map entries) {
    this.entries = entries;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Parameters)) {
      return false;
    }
    Map otherEntries = ((Parameters) other).entries;
    return Intrinsics.areEqual(entries, otherEntries);
  }

  @Override
  public int hashCode() {
    return entries.hashCode();
  }

  @Override
  public Iterator iterator() {
    // Because the pairs are copied into a list, removing through the iterator leaves entries
    // untouched; a key that is not a String or a value that is not a TagEntry fails with
    // ClassCastException.
    ArrayList pairs = new ArrayList(entries.size());
    for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
      String key = (String) entry.getKey();
      TagEntry value = (TagEntry) entry.getValue();
      pairs.add(new Pair(key, value));
    }
    return pairs.iterator();
  }

  @Override
  public String toString() {
    return "Parameters(entries=" + entries + ')';
  }
}
