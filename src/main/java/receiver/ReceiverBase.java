/*
 * Abstract, package-private BroadcastReceiver that adds no members, leaving onReceive to
 * subclasses in this package.
 */
package receiver;

import android.content.BroadcastReceiver;

abstract class ReceiverBase extends BroadcastReceiver {
}
