/*
 * A Setting whose only state is a BooleanWrapper built from the constructor's Boolean.
 */
package app.settings;

import app.wrapper.BooleanWrapper;

public class BooleanSetting implements Setting {
    private final BooleanWrapper booleanWrapper;

    public BooleanSetting(Boolean bool) {
        this.booleanWrapper = new BooleanWrapper(bool);
    }
}
