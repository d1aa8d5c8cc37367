/*
 * Maps an integer ordinal back to its PopupActions.ActionType, falling back to Default when none
 * matches.
 */
package com.ixbevik.spark.utilities;

public abstract class ActionTypeResolver {

    /** Returns the action type with the given ordinal, or Default if none matches. */
    public static final PopupActions.ActionType actionTypeFromOrdinal(int j) {
        PopupActions.ActionType type;
        PopupActions.ActionType[] values = PopupActions.ActionType.values();
        int length = values.length;
        int i = 0;
        // Linear scan over values(), which are in ordinal order, so an in-range j returns
        // values[j]. Example: j = -1 or j >= length leaves type null, and Default is returned.
        while (true) {
            if (i >= length) {
                type = null;
                break;
            }
            type = values[i];
            if (type.ordinal() == j) {
                break;
            }
            i++;
        }

        return type == null ? PopupActions.ActionType.Default : type;
    }
}
