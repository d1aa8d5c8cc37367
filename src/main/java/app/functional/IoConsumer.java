/*
 * Consumer of one Object whose accept may throw the checked FileNotFoundException.
 */
package app.functional;

import java.io.FileNotFoundException;

public interface IoConsumer {
  void accept(Object obj) throws FileNotFoundException;
}
