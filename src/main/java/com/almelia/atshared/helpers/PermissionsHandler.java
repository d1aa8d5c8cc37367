/*
 * Turns Android's callback-based Bluetooth and location prompts into RxJava Completables, and
 * drives a Bluetooth LE scan that asks for its own missing prerequisites. Each request method
 * creates a CompletableSubject, stores it in a field and starts a system prompt tagged with a
 * request code. The host activity must forward its onActivityResult and onRequestPermissionsResult
 * calls here, where the code picks the pending subject and completes or fails it.
 * scanAndRequestPermissions first secures scan and connect permissions, then scans, and on a
 * recognised BleScanException asks for the missing prerequisite and starts over. Subject fields
 * are cleared when their Completable terminates or is disposed, so a later call starts a fresh
 * prompt.
 */
package com.almelia.atshared.helpers;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Function;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.almelia.atshared.AlmeLiaCentral;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.nrbtech.rxandroidble.RxBleClient;
import io.nrbtech.rxandroidble.exceptions.BleScanException;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.CompletableSubject;

import java.util.Arrays;

public class PermissionsHandler {
    
    /**
     * Texts for the confirmation dialog that the first scanAndRequestPermissions overload shows
     * before opening the location settings screen.
     */
    public static class LocationServicesRequestParameters {
        public LocationServicesRequestParameters(
                String title,
                String message,
                String positiveButton,
                String negativeButton
        ) {
            this.title = title;
            this.message = message;
            this.positiveButton = positiveButton;
            this.negativeButton = negativeButton;
        }
        private final String title;
        private final String message;
        private final String positiveButton;
        private final String negativeButton;
    }
    
    /**
     * Error delivered through a request's Completable when the user refuses or the permission is
     * denied; getType tells which request failed.
     */
    public static class UserDeclinedException extends Exception {
        public enum Type {
            BluetoothEnable,
            LocationPermissions,
            LocationServices,
            BluetoothScanning,
            BluetoothConnection,
            BluetoothScanningAndConnection
        }
        /**
         * Private, so only this handler raises these exceptions.
         */
        private UserDeclinedException(@NonNull Type type) {
            this.type = type;
        }
    
        public Type getType() {
            return type;
        }
    
        private final Type type;
    }
    
    /**
     * Request codes sent with each prompt; the result callbacks switch on them to find the pending
     * subject. REQUEST_ENABLE_BT serves both the enable-Bluetooth screen and the connect
     * permission asked for before it.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_ENABLE_LOCATION_SERVICES = 3;
    private static final int REQUEST_SCAN = 4;
    private static final int REQUEST_CONNECT = 5;
    private static final int REQUEST_SCAN_AND_CONNECT = 6;
    
    /**
     * Pending request of each kind: non-null while a prompt is outstanding, so repeated calls
     * share one subject instead of showing a second prompt, and reset to null by doFinally once it
     * ends (requestLocationServices replaces its subject on every call).
     */
    private CompletableSubject bluetoothEnableSubject;
    private CompletableSubject locationPermissionSubject;
    private CompletableSubject locationServicesSubject;
    private CompletableSubject scanPermissionSubject;
    private CompletableSubject connectPermissionSubject;
    private CompletableSubject scanAndConnectPermissionSubject;
    
    
    /**
     * Supplies a Material dialog as the location-services prompt. The positive button completes
     * the dialog's Completable; the negative button or cancelling fails it with a plain Exception,
     * which requestLocationServices turns into a UserDeclinedException of type LocationServices.
     */
    public Observable scanAndRequestPermissions(
            @NonNull AlmeLiaCentral almeLiaCentral,
            @NonNull Activity activity,
            @NonNull LocationServicesRequestParameters locationServicesRequestParameters
    ) {
        return scanAndRequestPermissions(
                almeLiaCentral,
                activity,
                callerActivity -> {
                    CompletableSubject subject = CompletableSubject.create();
                    new MaterialAlertDialogBuilder((Activity) callerActivity)
                            .setTitle(locationServicesRequestParameters.title)
                            .setMessage(locationServicesRequestParameters.message)
                            .setPositiveButton(
                                    locationServicesRequestParameters.positiveButton,
                                    (d, w) -> subject.onComplete()
                            )
                            .setNegativeButton(
                                    locationServicesRequestParameters.negativeButton,
                                    (d, w) -> subject.onError(new Exception())
                            )
                            .setOnCancelListener(d -> subject.onError(new Exception()))
                            .show();
                    return subject;
                }
        );
    }
    
    
    /**
     * Emits scan results only after scan and connect permissions are held. The dialog function
     * receives the activity and must return a Completable; if it is null, a
     * LOCATION_SERVICES_DISABLED failure reaches the subscriber unchanged. Refusals surface as
     * UserDeclinedException.
     */
    public Observable scanAndRequestPermissions(
            @NonNull AlmeLiaCentral almeLiaCentral,
            @NonNull Activity activity,
            @Nullable Function locationServicesRequestDialog
    ) {
        // defer makes almeLiaCentral.scan() run only after the permission Completable has
        // finished, not while the chain is being built.
        return requestScanAndConnectPermissions(
                activity,
                almeLiaCentral.getRxBleClient()
        ).andThen(Observable.defer(() -> almeLiaCentral.scan().onErrorResumeNext(throwable -> {
                    // On a scan failure, ask for the missing prerequisite and then scan again
                    if (throwable instanceof BleScanException) {
                        var bleScanException = (BleScanException)throwable;
                        Completable prerequisite = null;
                        // Each recognised reason maps to one request; any other reason leaves
                        // prerequisite null.
                        switch(bleScanException.getReason()) {
                            case BleScanException.BLUETOOTH_DISABLED:
                                prerequisite = requestBluetoothEnable(activity);
                                break;
                            case BleScanException.LOCATION_PERMISSION_MISSING:
                                prerequisite = requestLocationPermission(activity);
                                break;
                            case BleScanException.LOCATION_SERVICES_DISABLED:
                                if (null!=locationServicesRequestDialog) {
                                    prerequisite = requestLocationServices(activity, locationServicesRequestDialog);
                                }
                                break;
                            // Reason code 10 is answered with a request for the scan permission.
                            case 10:
                                prerequisite = requestScanPermission(activity);
                                break;
                        }
                        // Retry by re-entering the whole method, which re-checks permissions and
                        // scans again; if the same failure repeats, the prerequisite is requested
                        // again. A refused prerequisite ends the chain with its error.
                        if (null!=prerequisite) {
                            return prerequisite.andThen(Observable.defer(
                                    () -> scanAndRequestPermissions(
                                            almeLiaCentral,
                                            activity,
                                            locationServicesRequestDialog
                                    )
                            ));
                        }
                    }
                    // Non-scan errors and unhandled reasons reach the subscriber as they are.
                    return Observable.error(throwable);
                })
        ));
    }
    
    
    /**
     * Shows the system enable-Bluetooth screen. From API level S that screen needs
     * BLUETOOTH_CONNECT, so without it the permission is requested under the same
     * REQUEST_ENABLE_BT code; once it is granted, onRequestPermissionsResult calls this method
     * again.
     */
    private void bluetoothEnableRequest(@NonNull Activity activity) {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                    activity,
                    android.Manifest.permission.BLUETOOTH_CONNECT
            )) {
                activity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                activity.requestPermissions(new String[] {
                                Manifest.permission.BLUETOOTH_CONNECT
                        },
                        REQUEST_ENABLE_BT
                );
            }
        } else {
            activity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
        
    }
    
    
    /**
     * Receives the activity's onActivityResult. Returns true when a pending request consumed the
     * result, and false for unknown codes or when no request is waiting, so the caller can handle
     * the result elsewhere.
     */
    public boolean onActivityResult(int requestCode, int result, Intent data) {
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (null==bluetoothEnableSubject) return false;
                if (result==Activity.RESULT_OK) {
                    bluetoothEnableSubject.onComplete();
                } else {
                    bluetoothEnableSubject.onError(new UserDeclinedException(UserDeclinedException.Type.BluetoothEnable));
                }
                return true;
            // Completes whatever the result code is; if services are still off, the scan retried
            // by scanAndRequestPermissions fails again and the prompt repeats.
            case REQUEST_ENABLE_LOCATION_SERVICES:
                if (null==locationServicesSubject) return false;
                locationServicesSubject.onComplete();
                return true;
        }
        return false;
    }
    
    
    /**
     * Receives the activity's onRequestPermissionsResult. Maps the request code to its pending
     * subject and to the decline type to report; returns false for unknown codes or when nothing
     * is pending.
     */
    public boolean onRequestPermissionsResult(
            @NonNull Activity activity,
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        CompletableSubject subject;
        UserDeclinedException.Type declinedType;
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                subject = bluetoothEnableSubject;
                declinedType = UserDeclinedException.Type.BluetoothEnable;
                break;
            case REQUEST_LOCATION:
                subject = locationPermissionSubject;
                declinedType = UserDeclinedException.Type.LocationPermissions;
                break;
            case REQUEST_SCAN:
                subject = scanPermissionSubject;
                declinedType = UserDeclinedException.Type.BluetoothScanning;
                break;
            case REQUEST_CONNECT:
                subject = connectPermissionSubject;
                declinedType = UserDeclinedException.Type.BluetoothConnection;
                break;
            case REQUEST_SCAN_AND_CONNECT:
                subject = scanAndConnectPermissionSubject;
                declinedType = UserDeclinedException.Type.BluetoothScanningAndConnection;
                break;
            default:
                return false;
        }
        if (null==subject) return false;
        // Only grantResults[0] decides the outcome, including for the multi-permission
        // scan-and-connect request; an empty array counts as declined.
        if (grantResults.length>0 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
            if (requestCode==REQUEST_ENABLE_BT) {
                // Connect permission granted; now ask the user to turn Bluetooth on
                bluetoothEnableRequest(activity);
            } else {
                subject.onComplete();
            }
        } else {
            subject.onError(new UserDeclinedException(declinedType));
        }
        return true;
    }
    
    
    /**
     * Shares one pending request: only the first caller triggers the prompt, and later callers get
     * the same subject until it ends.
     */
    public Completable requestBluetoothEnable(Activity activity) {
        if (null==bluetoothEnableSubject) {
            bluetoothEnableSubject = CompletableSubject.create();
            bluetoothEnableRequest(activity);
        }
        // doFinally clears the field on completion, error or disposal, so the next call prompts
        // again.
        return bluetoothEnableSubject.doFinally(() -> bluetoothEnableSubject = null);
    }
    
    
    /**
     * Asks for BLUETOOTH_CONNECT alone, sharing and resetting the pending subject in the same way
     * as requestBluetoothEnable.
     */
    public Completable requestConnectPermission(@NonNull Activity activity) {
        if (null==connectPermissionSubject) {
            connectPermissionSubject = CompletableSubject.create();
            activity.requestPermissions(
                    new String[] {
                            Manifest.permission.BLUETOOTH_CONNECT
                    },
                    REQUEST_CONNECT
            );
        }
        return connectPermissionSubject.doFinally(() -> connectPermissionSubject = null);
    }
    
    
    /**
     * Asks for fine location; the answer arrives through REQUEST_LOCATION in
     * onRequestPermissionsResult.
     */
    public Completable requestLocationPermission(Activity activity) {
        if (null==locationPermissionSubject) {
            locationPermissionSubject = CompletableSubject.create();
            activity.requestPermissions(
                    new String[]{ Manifest.permission.ACCESS_FINE_LOCATION },
                    REQUEST_LOCATION
            );
        }
        return locationPermissionSubject.doFinally(() -> locationPermissionSubject = null);
    }
    
    
    /**
     * Shows the caller's dialog, then on approval opens the system location settings; the outcome
     * arrives through onActivityResult with REQUEST_ENABLE_LOCATION_SERVICES.
     */
    public Completable requestLocationServices(
            Activity activity,
            @Nullable Function locationServicesRequestDialog
    ) {
        locationServicesSubject = CompletableSubject.create();
        Disposable userChoiceSubscription = null;
        try {
            // Any failure of the dialog's Completable is reported as a LocationServices decline,
            // replacing the dialog's own exception.
            userChoiceSubscription = ((Completable) locationServicesRequestDialog.apply(activity)).subscribe(
                    () -> activity.startActivityForResult(
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                            REQUEST_ENABLE_LOCATION_SERVICES
                    ),
                    throwable -> locationServicesSubject.onError(
                            new UserDeclinedException(UserDeclinedException.Type.LocationServices)
                    )
            );
        } catch (Throwable throwable) {
            // An exception from applying the function, including a null function, fails the
            // request with that exception.
            locationServicesSubject.onError(throwable);
        }
        Disposable finalUserChoiceSubscription = userChoiceSubscription;
        // Clearing also disposes the dialog subscription, so a later button press no longer opens
        // the settings screen.
        return locationServicesSubject.doFinally(
                () -> {
                    locationServicesSubject = null;
                    if (null!=finalUserChoiceSubscription) {
                        finalUserChoiceSubscription.dispose();
                    }
                }
        );
    }
    
    
    /**
     * Completes at once when both runtime permissions are already held; otherwise asks for all of
     * them in one prompt, answered through REQUEST_SCAN_AND_CONNECT.
     */
    public Completable requestScanAndConnectPermissions(
            @NonNull Activity activity,
            @NonNull RxBleClient rxBleClient
    ) {
        if (rxBleClient.isScanRuntimePermissionGranted() && rxBleClient.isConnectRuntimePermissionGranted()) {
            return Completable.complete();
        }
        
        var scanPermissions = rxBleClient.getRecommendedScanRuntimePermissions();
        var connectPermissions = rxBleClient.getRecommendedConnectRuntimePermissions();
        // Joins the two arrays: with scan [A, B] and connect [C], copyOf gives [A, B, null] and
        // arraycopy writes C at index 2, giving [A, B, C].
        var precisePermissions = Arrays.copyOf(
                scanPermissions,
                scanPermissions.length + connectPermissions.length
        );
        System.arraycopy(
                connectPermissions,
                0,
                precisePermissions,
                scanPermissions.length,
                connectPermissions.length
        );
        
        // Only the first caller while a request is pending shows the prompt.
        if (null==scanAndConnectPermissionSubject) {
            scanAndConnectPermissionSubject = CompletableSubject.create();
            activity.requestPermissions(precisePermissions, REQUEST_SCAN_AND_CONNECT);
        }
        
        return scanAndConnectPermissionSubject.doFinally(() -> scanAndConnectPermissionSubject = null);
    }
    
    
    /**
     * Asks for BLUETOOTH_SCAN alone; scanAndRequestPermissions uses it when a scan fails with
     * reason code 10.
     */
    public Completable requestScanPermission(@NonNull Activity activity) {
        if (null==scanPermissionSubject) {
            scanPermissionSubject = CompletableSubject.create();
            activity.requestPermissions(
                    new String[] {
                            Manifest.permission.BLUETOOTH_SCAN
                    },
                    REQUEST_SCAN
            );
        }
        return scanPermissionSubject.doFinally(() -> scanPermissionSubject = null);
    }
    
}
