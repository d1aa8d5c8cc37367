/*
 * Declares the mapping step that turns a DeviceItemData into a DiffItem; getContext supplies
 * SparkApplication's context to every implementation.
 */
package app.jam;

import android.content.Context;

import app.multitype.DiffItem;

import com.ixbevik.spark.SparkApplication;

public interface AudioProcessor {
   DiffItem process(DeviceItemData itemData);

   default Context getContext() {
      return SparkApplication.Companion.getContext();
   }
}
