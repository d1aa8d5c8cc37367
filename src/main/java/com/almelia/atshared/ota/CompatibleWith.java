/*
 * Holds one firmware compatibility rule: a model name and an inclusive range of hardware
 * revisions, parsed as semantic versions. isCompatible matches the model exactly and then checks
 * the tested revision against the range. The string constants are the key names for these fields.
 */
package com.almelia.atshared.ota;

import com.github.zafarkhaja.semver.Version;

class CompatibleWith {
    private static final String TAG = "CompatibleWith";

    final static String COMPATIBLE_WITH = "compatibleWith";
    final static String MIN_HARDWARE_REVISION = "minHardwareRevision";
    final static String MAX_HARDWARE_REVISION = "maxHardwareRevision";
    final static String MODEL = "model";

    private Version minHardwareRevision;
    private Version maxHardwareRevision;
    private String model;

    /**
     * The maximum revision comes before the minimum in the parameter list, the reverse of the
     * field order.
     */
    CompatibleWith(String maxHardwareRevision, String minHardwareRevision, String model) {
        // Version.parse throws on a string that is not a valid semantic version, so a malformed
        // rule fails at construction.
        this.minHardwareRevision = Version.parse(minHardwareRevision);
        this.maxHardwareRevision = Version.parse(maxHardwareRevision);
        this.model = model;
    }

    String getModel() {
        return model;
    }

    boolean isCompatible(String testedVersion, String model) {
        boolean retVal = false;

        // A rule whose model is null never matches, and the model must be equal in case and
        // spelling.
        if( this.model != null && this.model.equals(model)) {
            Version version = Version.parse(testedVersion);
            // Both ends are inclusive: with min 1.0.0 and max 2.0.0, a tested 2.0.0 is compatible
            // and 2.0.1 is not.
            if(version.greaterThanOrEqualTo(minHardwareRevision) && version.lessThanOrEqualTo(maxHardwareRevision) ) {
                retVal = true;
            }
        }

        return retVal;
    }
}
