package app.model;

import androidx.fragment.app.Fragment;

import com.ixbevik.spark.architecture.model.data.Version;

/**
 * Describes one effect: its editor, category, DSP, fx and icons.
 */
public interface EffectInfo {
  Fragment editor();

  String getCategory();

  String getDsp();

  String getFx();

  int getIconRes();

  int getItemIconRes();

  Version getSupportFirmwareVersion();

  boolean sameFx(String str);
}
