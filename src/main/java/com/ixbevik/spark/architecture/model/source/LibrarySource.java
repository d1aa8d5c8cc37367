package com.ixbevik.spark.architecture.model.source;

import java.util.List;

/**
 * All three methods return raw Lists, so callers must cast the elements themselves.
 */
public interface LibrarySource {
  List getItems();

  List getFavorites();

  List getRecent();
}
