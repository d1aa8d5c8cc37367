/*
 * Assigns a PGEvreTia to LogoutDialogFragment's cloud field, overwriting any earlier value.
 */
package app.jam;

import com.ixbevik.spark.evretia.PGEvreTia;

public abstract class EvreTiaFieldSetter {

  public static void setCloud(LogoutDialogFragment instance, PGEvreTia cloud) {
    instance.cloud = cloud;
  }
}
