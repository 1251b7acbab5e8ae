/*
 * Immutable value pairing a job record with a time anchor, both checked non-null at construction.
 * Equality compares both fields by value, hashCode is built from the same two fields, and toString
 * prints them as Ready(record=…, timeAnchor=…).
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.talvalix.app.phase2.Phase2JobRecord;

public final class ReadyState extends ReadyStateBase {
   public final Phase2JobRecord record;
   public final TimeAnchor timeAnchor;

   public ReadyState(Phase2JobRecord record, TimeAnchor timeAnchor) {
      Intrinsics.checkNotNullParameter(record, "record");
      Intrinsics.checkNotNullParameter(timeAnchor, "timeAnchor");
      this.record = record;
      this.timeAnchor = timeAnchor;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof ReadyState)) {
         return false;
      }
      ReadyState state = (ReadyState) other;
      if (!Intrinsics.areEqual(this.record, state.record)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.timeAnchor, state.timeAnchor)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // Record hash times 31 plus the anchor hash, so states that are equal under equals always
      // hash equally.
      int result = this.record.hashCode() * 31;
      return this.timeAnchor.hashCode() + result;
   }

   @Override
   public final String toString() {
      return "Ready(record=" + this.record + ", timeAnchor=" + this.timeAnchor + ")";
   }
}
