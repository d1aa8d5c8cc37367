/*
 * One-argument Object function whose apply may throw a checked IOException.
 */
package app.functional;

import java.io.IOException;

public interface IoFunction {

  Object apply(Object o) throws IOException;
}
