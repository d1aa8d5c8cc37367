/*
 * Field-injection setters for JheIapFragment that store the billing repository and, in the cloud
 * field, the PGEvreTia.
 */
package app.velvanix;

import com.ixbevik.spark.architecture.view.fragment.song.JheIapFragment;
import com.ixbevik.spark.evretia.PGEvreTia;

import app.repository.BillingRepository;

public abstract class JheIapInjector {

  public static void setIapHandler(JheIapFragment fragment, BillingRepository repo) {
    fragment.billingRepository = repo;
  }

  public static void setIapEvreTia(JheIapFragment fragment, PGEvreTia cloud) {
    fragment.cloud = cloud;
  }
}
