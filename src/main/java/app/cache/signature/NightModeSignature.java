/*
 * Pairs the per-package signature from AppVersionSignature with the masked uiMode of the current
 * Configuration; equals needs both to match, and digesting writes the wrapped key's bytes before
 * the mode.
 */
package app.cache.signature;

import android.content.Context;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import u3.l_2;

public final class NightModeSignature implements a3.b_2 {
    private final int uiMode;
    private final a3.b_2 key;

    private NightModeSignature(int uiMode, a3.b_2 key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    public static a3.b_2 create(Context context) {
        a3.b_2 signature = AppVersionSignature.getSignature(context);
        // keep only the night-mode bits of the UI mode
        int nightMode = context.getResources().getConfiguration().uiMode & 48;
        // Example: uiMode 33 gives 33 & 48 = 32, so configurations that differ only outside the
        // mask produce equal signatures.
        return new NightModeSignature(nightMode, signature);
    }

    @Override // a3.b_2
    public void b(MessageDigest messageDigest) {
        this.key.b(messageDigest);
        // ByteBuffer defaults to big-endian, so a mode of 32 is written as the four bytes 0, 0, 0,
        // 32.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NightModeSignature) {
            NightModeSignature nightModeSignature = (NightModeSignature) obj;
            return this.uiMode == nightModeSignature.uiMode && this.key.equals(nightModeSignature.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return l_2.o(this.key, this.uiMode);
    }
}
