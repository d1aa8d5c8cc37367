/*
 * No-argument action like Runnable, except that run may throw FileNotFoundException.
 */
package app.functional;

import java.io.FileNotFoundException;

public interface RunnableWithIo {

  void run() throws FileNotFoundException;
}
