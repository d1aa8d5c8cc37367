/*
 * Maps an ordinal back to a PopupActions.ActionType, falling back to Default when no constant has
 * that ordinal.
 */
package com.ixbevik.spark.utilities;

public abstract class PopupActionTypes {
    public static final PopupActions.ActionType fromOrdinal(int ordinal) {
        PopupActions.ActionType actionType;
        PopupActions.ActionType[] values = PopupActions.ActionType.values();
        int length = values.length;
        int index = 0;
        // Linear scan over values(); for example, ordinal -1 or one past the last constant leaves
        // actionType null, so Default is returned.
        while (true) {
            if (index >= length) {
                actionType = null;
                break;
            }
            actionType = values[index];
            if (actionType.ordinal() == ordinal) {
                break;
            }
            index++;
        }
        return actionType == null ? PopupActions.ActionType.Default : actionType;
    }
}
