/*
 * Single-argument coroutine body that runs a batch of database updates over a list of entries,
 * with the case index fixed at construction selecting the statement. invoke makes a new instance
 * with the same entries and holder plus the supplied continuation, then runs its body at once with
 * Unit. The body rethrows any failure in the incoming result before it touches the database. Each
 * entry issues its own UPDATE on the writable database obtained from the holder, with values
 * passed as bound arguments rather than spliced into the SQL text.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;
import com.talvalix.app.database.AppDatabase;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.List;

// Cases 0 and 1 archive contacts by id and phone number; any other case marks phonebook jobs as done.
public final class ContactArchiveCoroutine extends SuspendLambda implements Function1<Object, Object> {

   /**
    * The holder is a ContactNumberGenerator in every case. A mismatch throws ClassCastException.
    */
   public final int caseIndex;
   public final Object holder;
   /**
    * For cases 0 and 1 every element must be a Pair of a number and a phone-number String; for any
    * other case every element must be a String. Any other element type throws ClassCastException
    * during iteration.
    */
   public final List entries;

   public ContactArchiveCoroutine(List entries, Object holder, Continuation intrinsics, int caseIndex) {
      super(1, intrinsics);
      this.caseIndex = caseIndex;
      this.entries = entries;
      this.holder = holder;
   }

   @Override
   public final Object invoke(Object continuation) {
      int caseIndex = this.caseIndex;
      Continuation cont = (Continuation)continuation;
      switch (caseIndex) {
         case 0: {
            ContactArchiveCoroutine coroutine = new ContactArchiveCoroutine(this.entries, (ContactNumberGenerator) this.holder, cont, 0);
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
         }
         case 1: {
            ContactArchiveCoroutine coroutine = new ContactArchiveCoroutine(this.entries, (ContactNumberGenerator) this.holder, cont, 1);
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
         }
         default: {
            // Any index other than 0 or 1 is stored as 2, which still selects the default branch
            // in invokeSuspend.
            ContactArchiveCoroutine coroutine = new ContactArchiveCoroutine(this.entries, (ContactNumberGenerator) this.holder, cont, 2);
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      int caseIndex = this.caseIndex;
      ResultKt.throwOnFailure(result);
      // The iterator is created before the switch. An empty list therefore runs no statements and
      // returns Unit.
      Iterator iterator = this.entries.iterator();
      switch (caseIndex) {
         case 0: {
            while(iterator.hasNext()) {
               Object[] args = new Object[2];
               Pair entry = (Pair)iterator.next();
               // Reading the id through Number accepts any boxed numeric type. For example, an
               // Integer 5 becomes 5L.
               long id = ((Number)entry.getFirst()).longValue();
               String phoneNumber = (String)entry.getSecond();
               // The writable database is looked up again for each entry inside the loop, not once
               // before it.
               SupportSQLiteDatabase db = ((ContactNumberGenerator) this.holder).getDatabase().getOpenHelper().getWritableDatabase();
               args[0] = new Long(id);
               args[1] = phoneNumber;
               // Both conditions must hold, so a row with id 5 but a different phone number stays
               // unarchived. Case 1 below runs the same statement.
               db.execSQL("UPDATE contacts SET isArchived = 1 WHERE id = ? AND phoneNumber = ?", args);
            }

            return Unit.INSTANCE;
         }
         case 1: {
            while(iterator.hasNext()) {
               Object[] args = new Object[2];
               Pair entry = (Pair)iterator.next();
               long id = ((Number)entry.getFirst()).longValue();
               String phoneNumber = (String)entry.getSecond();
               SupportSQLiteDatabase db = ((ContactNumberGenerator) this.holder).getDatabase().getOpenHelper().getWritableDatabase();
               args[0] = new Long(id);
               args[1] = phoneNumber;
               db.execSQL("UPDATE contacts SET isArchived = 1 WHERE id = ? AND phoneNumber = ?", args);
            }

            return Unit.INSTANCE;
         }
         default: {
            while(iterator.hasNext()) {
               // Each string becomes the single bound argument. A duplicate number just reruns an
               // update that has already set the state.
               String[] args = {(String)iterator.next()};
               ((ContactNumberGenerator) this.holder).getDatabase().getOpenHelper().getWritableDatabase().execSQL("UPDATE generated_phonebook_jobs SET state='DONE' WHERE phoneNumber=?", args);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
