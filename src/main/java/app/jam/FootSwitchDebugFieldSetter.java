/*
 * Assigns a FootSwitchRepository to FootSwitchConnectionDebugFragment's repository field,
 * replacing any value set before.
 */
package app.jam;

import app.repository.FootSwitchRepository;

import com.ixbevik.spark.architecture.view.fragment.menu.FootSwitchConnectionDebugFragment;

public abstract class FootSwitchDebugFieldSetter {

  public static void setRepository(FootSwitchConnectionDebugFragment instance,
      FootSwitchRepository repository) {
    instance.repository = repository;
  }
}
