/*
 * Keeps a private SharedPreferences record of generated phone entries, each with a phone, name,
 * random token, raw/saved/notified timestamps and a state string. The entries are stored as one
 * JSON array under "entries", next to a string set of local account types. Every read-modify-write
 * holds the static LOCK, so load, change and save run as one step for all instances in the
 * process. addGeneratedNumbers creates PENDING entries keyed by phone. updateRawTimestamps and
 * updateStates later find entries by token and rewrite them.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvalix.app.models.GeneratedNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GeneratedNumberStore {

  public GeneratedNumberStore(Context context) {
    this.preferences = context.getSharedPreferences("mrui_generated_ownership", Context.MODE_PRIVATE);
  }

  public final ArrayList addGeneratedNumbers(final ArrayList list) {
    final ArrayList added;
    synchronized(LOCK) {
      ArrayList entries = loadEntries();
      int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
      // The LinkedHashMap keeps load order. Where stored entries share a phone, the later one
      // wins, so one entry per phone survives the save. Capacity is at least 16.
      Map map = new LinkedHashMap(capacity < 16 ? 16 : capacity);
      for (ContactEntry contactEntry : (ArrayList<ContactEntry>) entries) {
        map.put(contactEntry.phone, contactEntry);
      }
      Map byPhone = MapsKt.toMutableMap(map);
      added = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
      for (GeneratedNumber generatedNumber : (ArrayList<GeneratedNumber>) list) {
        final Set removedStates = SetsKt.setOf(new String[] { "REMOVED", "REMOVING" });
        final ContactEntry existing = (ContactEntry) byPhone.get(generatedNumber.getPhoneNumber());
        // If an existing entry for the phone is REMOVED or REMOVING, the whole call throws before
        // saving, so no input number is stored. Entries in other states are replaced.
        if (CollectionsKt.contains(removedStates, existing != null ? existing.state : null)) {
          throw new IllegalStateException("Check failed.".toString());
        }
        final String phoneNumber = generatedNumber.getPhoneNumber();
        final String displayName = generatedNumber.getDisplayName();
        // A fresh random token is made per entry, because the later update methods look entries up
        // by token.
        String token = UUID.randomUUID().toString();
        final ContactEntry created = new ContactEntry(phoneNumber, displayName, token, 0L, 0L, "PENDING", 0L);
        // put on a phone already present keeps its map position; a new phone goes to the end.
        byPhone.put(generatedNumber.getPhoneNumber(), created);
        added.add(created);
      }
      saveEntries(CollectionsKt.toList(byPhone.values()));
    }
    // The created entries are returned in input order. A phone repeated in the input appears twice
    // here, but only its last entry is stored.
    return added;
  }

  public final Set getLocalAccountTypes() {
    synchronized(LOCK) {
      final Set<String> set = preferences.getStringSet("local_account_types", SetsKt.emptySet());
      Set copy = null;
      if (set != null) {
        // The stored set is copied so that the caller never holds the preferences' own set.
        copy = CollectionsKt.toSet(set);
      }

      if (copy == null) {
        copy = SetsKt.emptySet();
      }

      return copy;
    }
  }

  public final void updateRawTimestamps(final HashMap map, final long fallbackSavedTimestamp) {
    synchronized(LOCK) {
      ArrayList entries = loadEntries();
      ArrayList updated = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
      for (ContactEntry contactEntry : (ArrayList<ContactEntry>) entries) {
        // The map holds token to raw timestamp; entries whose token is absent pass through
        // unchanged.
        final Number rawTimestamp = (Long) map.get(contactEntry.token);
        if (rawTimestamp != null) {
          final long rawValue = rawTimestamp.longValue();
          final long savedTimestamp = contactEntry.savedTimestamp;
          Long existingSaved = savedTimestamp;
          // A saved timestamp survives only when it is positive. For example, saved 0 with
          // fallback 500 becomes 500, while saved 300 stays 300.
          if (savedTimestamp <= 0L) {
            existingSaved = null;
          }
          // Every matched entry is set to ACTIVE with the new raw timestamp.
          contactEntry = contactEntry.copy(contactEntry.phone, contactEntry.name, contactEntry.token, rawValue,
              existingSaved != null ? existingSaved.longValue() : fallbackSavedTimestamp, "ACTIVE", contactEntry.notifiedTimestamp);
        }
        updated.add(contactEntry);
      }
      // The list is written even when no token matched.
      saveEntries(updated);
    }
  }

  public final void updateStates(final HashMap updates) {
    // An empty map returns without taking the lock or reading storage.
    if (updates.isEmpty()) {
      return;
    }
    synchronized(LOCK) {
      final ArrayList entries = loadEntries();
      final ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
      boolean changed = false;
      for (ContactEntry entry : (ArrayList<ContactEntry>) entries) {
        final String newState = (String) updates.get(entry.token);
        // A null or unchanged state leaves the entry as it is and does not count as a change.
        if (newState != null && !Intrinsics.areEqual(newState, entry.state)) {
          entry = entry.copy(entry.phone, entry.name, entry.token, entry.rawTimestamp, entry.savedTimestamp, newState, entry.notifiedTimestamp);
          changed = true;
        }
        list.add(entry);
      }
      // The list is written only when at least one state differed.
      if (changed) {
        saveEntries(list);
      }
    }
  }

  public final ArrayList loadEntries() {
    try {
      ArrayList list;
      // Java monitors are reentrant, so callers that already hold LOCK can call this.
      synchronized(LOCK) {
        final String entries = this.preferences.getString("entries", "[]");
        // A missing value falls back to "[]", which gives an empty list.
        final String json = entries == null ? "[]" : entries;
        final JSONArray jsonArray = new JSONArray(json);
        final IntRange range = RangesKt.until(0, jsonArray.length());
        list = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        final IntIterator iterator = range.iterator();
        while (iterator.hasNext()) {
          final JSONObject jsonObject = jsonArray.getJSONObject(iterator.nextInt());
          // getString throws when phone, name, token or state is missing, while optLong yields 0
          // for a missing raw, saved or notified.
          final String phone = jsonObject.getString("phone");
          final String name = jsonObject.getString("name");
          final String token = jsonObject.getString("token");
          final long raw = jsonObject.optLong("raw");
          final long saved = jsonObject.optLong("saved");
          final String state = jsonObject.getString("state");
          final long notified = jsonObject.optLong("notified");
          list.add(new ContactEntry(phone, name, token, raw, saved, state, notified));
        }
      }
      return list;
    } catch (Throwable thrown) {
      // Checked exceptions such as JSONException leave this method unwrapped.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * This method takes no lock itself; the update methods call it while holding LOCK.
   */
  public final void saveEntries(final List list) {
    try {
      final JSONArray jsonArray = new JSONArray();
      for (ContactEntry contactEntry : (List<ContactEntry>) list) {
        jsonArray.put(new JSONObject().put("phone", contactEntry.phone).put("name", contactEntry.name).put("token", contactEntry.token).put("raw", contactEntry.rawTimestamp).put("saved", contactEntry.savedTimestamp).put("state", contactEntry.state).put("notified", contactEntry.notifiedTimestamp));
      }
      // commit writes synchronously and returns false on failure, which is turned into an
      // exception here.
      if (!preferences.edit().putString("entries", jsonArray.toString()).commit()) {
        throw new IllegalStateException("Ownership record could not be saved".toString());
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public final void addLocalAccountType(final String s) {
    // Surrounding whitespace is trimmed, and a blank result is ignored.
    final String localAccountType = StringsKt.trim((CharSequence) s).toString();
    if (localAccountType.length() == 0) {
      return;
    }
    synchronized(LOCK) {
      final Set<String>   stringSet = preferences.getStringSet("local_account_types", SetsKt.emptySet());
      Set   accountTypes;
      if (stringSet != null) {
        // The new type is added to a copy, which is then written back.
        accountTypes = CollectionsKt.toMutableSet(stringSet);
      }
      else {
        accountTypes = new HashSet();
      }
      // The set is written only when the type was not already present.
      if (accountTypes.add(localAccountType)) {
        preferences.edit().putStringSet("local_account_types", accountTypes).commit();
      }
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because the cast is to an erased type parameter, the original throwable is thrown unchanged.
    // The return type lets callers write "throw sneakyThrow(...)".
    throw (T) thrown;
  }

  public final SharedPreferences preferences;

  /**
   * Matches 36 characters of hex digits or hyphens, the length of a UUID string such as the entry
   * tokens.
   */
  public static final Regex UUID_PATTERN = new Regex("[0-9a-fA-F-]{36}");

  /**
   * Static, so every instance serializes on the same monitor.
   */
  public static final Object LOCK = new Object();

  /**
   * A coroutine mutex, created unlocked.
   */
  public static final Mutex MUTEX = MutexKt.Mutex(false);

}
