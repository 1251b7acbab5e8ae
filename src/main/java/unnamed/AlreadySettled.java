/*
 * Value record that pairs a SendStatus outcome with its Phase2JobRecord as one of the
 * ReadyStateBase variants; equals, hashCode and toString all use both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.talvalix.app.phase2.Phase2JobRecord;

public final class AlreadySettled extends ReadyStateBase {
   public final SendStatus outcome;
   public final Phase2JobRecord record;

   public AlreadySettled(SendStatus outcome, Phase2JobRecord record) {
      super();
      // record must be non-null, and checkNotNullParameter throws otherwise; outcome is stored
      // without a check.
      Intrinsics.checkNotNullParameter(record, "record");
      this.outcome = outcome;
      this.record = record;
   }

   @Override
   public String toString() {
      return "AlreadySettled(outcome=" + this.outcome + ", record=" + this.record + ")";
   }

   @Override
   public int hashCode() {
      int result = this.outcome.hashCode();
      return result * 31 + this.record.hashCode();
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AlreadySettled)) {
         return false;
      } else {
         AlreadySettled settled = (AlreadySettled)other;
         // outcome is compared by identity with !=, while record uses areEqual, which is a
         // null-safe equals.
         if (this.outcome != settled.outcome) {
            return false;
         } else if (!Intrinsics.areEqual(this.record, settled.record)) {
            return false;
         } else {
            return true;
         }
      }
   }
}
