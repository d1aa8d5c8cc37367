/*
 * Consumer whose accept passes the item to a helper call and then throws IllegalArgumentException,
 * so it never returns normally.
 */
package billing;

import java.util.function.Consumer;

public final class ProductDetailsParamsValidator implements Consumer {
   @Override
   public final void accept(Object item) {
      android.support.v4.media.session.b_2.a(item);
      throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
   }
}
