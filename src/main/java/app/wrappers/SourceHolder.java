/*
 * Holds one DataSource2 fixed at construction and exposes no accessor for it.
 */
package app.wrappers;

import app.ui2.DataSource2;

public class SourceHolder {
  private final DataSource2 source;

  public SourceHolder(DataSource2 source2) {
    this.source = source2;
  }
}
