/*
 * Declares license calls: a plain fetch, device activation and licensing of an id list return
 * lists of IapLicense, while deactivation and refund return Flow<Unit>.
 */
package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.architecture.model.data.iap.IapLicense;
import java.util.List;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

public interface ToneLibrarySource {
  Flow<List<IapLicense>> getIapLicenses();

  Flow<List<IapLicense>> postIapActivate(String deviceId);

  Flow<List<IapLicense>> postIapLicense(List<String> iapIds, String deviceId);

  Flow<Unit> postIapDeactivate(String token, String deviceId);

  Flow<Unit> postIapRefund(String iapId);
}
