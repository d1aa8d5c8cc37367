/*
 * Callback that receives either a mode with its port configurations, or a failure.
 */
package com.almelia.atshared.interfaces;

import com.almelia.atshared.atsc.ATMode;
import com.almelia.atshared.atsc.ATPortConfig;

public interface ModeCallback {

    void success( ATMode mode, ATPortConfig[] ports );

    void failure();
}
