/*
 * Predicate that hands each item to a helper call and then reports false for every item.
 */
package billing;

import java.util.function.Predicate;

public final class RejectingPredicate implements Predicate {
   @Override
   public final boolean test(Object item) {
      android.support.v4.media.session.b_2.a(item);
      return false;
   }
}
