/*
 * Combines a list of predicates with logical AND. apply tests the input against the components in
 * list order and stops at the first one that rejects it. equals and hashCode are both derived from
 * the component list, so two instances with equal lists are interchangeable. toString renders the
 * components in a function-call style.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate implements Predicate, Serializable {
   public final List components;

   public AndPredicate(List components) {
      this.components = components;
   }

   @Override
   public final boolean apply(Object t) {
      int i = 0;

      // Short-circuits on the first false component, so later predicates are not evaluated. An
      // empty list reaches the size check with i = 0 and returns true.
      while(true) {
         if(i < this.components.size()) {
            if(((Predicate)this.components.get(i)).apply(t)) {
               ++i;
               continue;
            }

            return false;
         }

         return true;
      }
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other instanceof AndPredicate) {
         result = this.components.equals(((AndPredicate)other).components);
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.components.hashCode() + 306654252;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Predicates.");
      builder.append("and(");
      // The flag puts a comma only between components, so two components a and b print as
      // "Predicates.and(a,b)", and an empty list prints "Predicates.and()".
      boolean first = true;
      Iterator iterator = this.components.iterator();

      while(iterator.hasNext()) {
         Object component = iterator.next();
         if(!first) {
            builder.append(',');
         }

         builder.append(component);
         first = false;
      }

      builder.append(')');
      return builder.toString();
   }
}
