/*
 * Exposes three raw lists: selected items, all items and available items.
 */
package com.ixbevik.spark.architecture.model.source;

import java.util.List;

public interface ListSource {
  List getSelected();
  
  List getItems();
  
  List getAvailable();
}
