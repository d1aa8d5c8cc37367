/*
 * Maps named keyboard codes to fixed int values and back. Most constants take no argument and get
 * their value from a shared running counter, so each one is one more than the constant before it.
 * A constant with an explicit number restarts the run at that number. The last two constants are
 * aliases that copy another constant's value. findFromInt turns an int back into a constant, and
 * description and toString pass text formatting to ATSharedComponents.
 */
package com.almelia.atshared.atsc;

public enum ATPortConfigItemValueCodeKeyboard {
    /**
     * Starts the count at 0, so the argument-less constants after it take 1, 2, 3 and so on in
     * declaration order: ErrorRollOver is 1, aAndA is 4, and ExSel ends this run at 164. Inserting
     * or removing a constant in this run shifts the value of every constant after it.
     */
    ATPortConfigItemValueCodeKeyboardNoEventIndicated(0),
    ATPortConfigItemValueCodeKeyboardErrorRollOver,
    ATPortConfigItemValueCodeKeyboardPOSTFail,
    ATPortConfigItemValueCodeKeyboardErrorUndefined,
    ATPortConfigItemValueCodeKeyboardaAndA,
    ATPortConfigItemValueCodeKeyboardbAndB,
    ATPortConfigItemValueCodeKeyboardcAndC,
    ATPortConfigItemValueCodeKeyboarddAndD,
    ATPortConfigItemValueCodeKeyboardeAndE,
    ATPortConfigItemValueCodeKeyboardfAndF,
    ATPortConfigItemValueCodeKeyboardgAndG,
    ATPortConfigItemValueCodeKeyboardhAndH,
    ATPortConfigItemValueCodeKeyboardiAndI,
    ATPortConfigItemValueCodeKeyboardjAndJ,
    ATPortConfigItemValueCodeKeyboardkAndK,
    ATPortConfigItemValueCodeKeyboardlAndL,
    ATPortConfigItemValueCodeKeyboardmAndM,
    ATPortConfigItemValueCodeKeyboardnAndN,
    ATPortConfigItemValueCodeKeyboardoAndO,
    ATPortConfigItemValueCodeKeyboardpAndP,
    ATPortConfigItemValueCodeKeyboardqAndQ,
    ATPortConfigItemValueCodeKeyboardrAndR,
    ATPortConfigItemValueCodeKeyboardsAndS,
    ATPortConfigItemValueCodeKeyboardtAndT,
    ATPortConfigItemValueCodeKeyboarduAndU,
    ATPortConfigItemValueCodeKeyboardvAndV,
    ATPortConfigItemValueCodeKeyboardwAndW,
    ATPortConfigItemValueCodeKeyboardxAndX,
    ATPortConfigItemValueCodeKeyboardyAndY,
    ATPortConfigItemValueCodeKeyboardzAndZ,
    ATPortConfigItemValueCodeKeyboard1AndExclamation,
    ATPortConfigItemValueCodeKeyboard2AndAtSymbol,
    ATPortConfigItemValueCodeKeyboard3AndHash,
    ATPortConfigItemValueCodeKeyboard4AndDollar,
    ATPortConfigItemValueCodeKeyboard5AndPercent,
    ATPortConfigItemValueCodeKeyboard6AndChevron,
    ATPortConfigItemValueCodeKeyboard7AndAmpersand,
    ATPortConfigItemValueCodeKeyboard8AndAsterisk,
    ATPortConfigItemValueCodeKeyboard9AndLeftRoundBrace,
    ATPortConfigItemValueCodeKeyboard0AndRightRoundBrace,
    ATPortConfigItemValueCodeKeyboardReturnENTER,
    ATPortConfigItemValueCodeKeyboardESCAPE,
    ATPortConfigItemValueCodeKeyboardDELETEBackspace,
    ATPortConfigItemValueCodeKeyboardTab,
    ATPortConfigItemValueCodeKeyboardSpacebar,
    ATPortConfigItemValueCodeKeyboardDashAndUnderscore,
    ATPortConfigItemValueCodeKeyboardEqualSignAndPlus,
    ATPortConfigItemValueCodeKeyboardLeftSquareBraceAndLeftCurlyBrace,
    ATPortConfigItemValueCodeKeyboardLeftSquareBraceAndRightCurlyBrace,
    ATPortConfigItemValueCodeKeyboardBackslashAndVerticalLine,
    ATPortConfigItemValueCodeKeyboardNonUSHashAndTilde,
    ATPortConfigItemValueCodeKeyboardSemicolonAndColon,
    ATPortConfigItemValueCodeKeyboardQuoteAndDoubleQuote,
    ATPortConfigItemValueCodeKeyboardGraveAccentAndTilde,
    ATPortConfigItemValueCodeKeyboardCommaAndLeftArrow,
    ATPortConfigItemValueCodeKeyboardPeriodAndRightArrow,
    ATPortConfigItemValueCodeKeyboardForwardSlashAndQuestionMark,
    ATPortConfigItemValueCodeKeyboardCapsLock,
    ATPortConfigItemValueCodeKeyboardF1,
    ATPortConfigItemValueCodeKeyboardF2,
    ATPortConfigItemValueCodeKeyboardF3,
    ATPortConfigItemValueCodeKeyboardF4,
    ATPortConfigItemValueCodeKeyboardF5,
    ATPortConfigItemValueCodeKeyboardF6,
    ATPortConfigItemValueCodeKeyboardF7,
    ATPortConfigItemValueCodeKeyboardF8,
    ATPortConfigItemValueCodeKeyboardF9,
    ATPortConfigItemValueCodeKeyboardF10,
    ATPortConfigItemValueCodeKeyboardF11,
    ATPortConfigItemValueCodeKeyboardF12,
    ATPortConfigItemValueCodeKeyboardPrintScreen,
    ATPortConfigItemValueCodeKeyboardScrollLock,
    ATPortConfigItemValueCodeKeyboardPause,
    ATPortConfigItemValueCodeKeyboardInsert,
    ATPortConfigItemValueCodeKeyboardHome,
    ATPortConfigItemValueCodeKeyboardPageUp,
    ATPortConfigItemValueCodeKeyboardDeleteForward,
    ATPortConfigItemValueCodeKeyboardEnd,
    ATPortConfigItemValueCodeKeyboardPageDown,
    ATPortConfigItemValueCodeKeyboardRightArrow,
    ATPortConfigItemValueCodeKeyboardLeftArrow,
    ATPortConfigItemValueCodeKeyboardDownArrow,
    ATPortConfigItemValueCodeKeyboardUpArrow,
    ATPortConfigItemValueCodeKeyboardKeypadNumLockAndClear,
    ATPortConfigItemValueCodeKeyboardKeypadForwardSlash,
    ATPortConfigItemValueCodeKeyboardKeypadAsterisk,
    ATPortConfigItemValueCodeKeyboardKeypadMinus,
    ATPortConfigItemValueCodeKeyboardKeypadPlus,
    ATPortConfigItemValueCodeKeyboardKeypadENTER,
    ATPortConfigItemValueCodeKeyboardKeypad1AndEnd,
    ATPortConfigItemValueCodeKeyboardKeypad2AndDownArrow,
    ATPortConfigItemValueCodeKeyboardKeypad3AndPageDn,
    ATPortConfigItemValueCodeKeyboardKeypad4AndLeftArrow,
    ATPortConfigItemValueCodeKeyboardKeypad5,
    ATPortConfigItemValueCodeKeyboardKeypad6AndRightArrow,
    ATPortConfigItemValueCodeKeyboardKeypad7AndHome,
    ATPortConfigItemValueCodeKeyboardKeypad8AndUpArrow,
    ATPortConfigItemValueCodeKeyboardKeypad9AndPageUp,
    ATPortConfigItemValueCodeKeyboardKeypad0AndInsert,
    ATPortConfigItemValueCodeKeyboardKeypadAndDelete,
    ATPortConfigItemValueCodeKeyboardNonUSAnd,
    ATPortConfigItemValueCodeKeyboardApplication,
    ATPortConfigItemValueCodeKeyboardPower,
    ATPortConfigItemValueCodeKeyboardKeypadEqual,
    ATPortConfigItemValueCodeKeyboardF13,
    ATPortConfigItemValueCodeKeyboardF14,
    ATPortConfigItemValueCodeKeyboardF15,
    ATPortConfigItemValueCodeKeyboardF16,
    ATPortConfigItemValueCodeKeyboardF17,
    ATPortConfigItemValueCodeKeyboardF18,
    ATPortConfigItemValueCodeKeyboardF19,
    ATPortConfigItemValueCodeKeyboardF20,
    ATPortConfigItemValueCodeKeyboardF21,
    ATPortConfigItemValueCodeKeyboardF22,
    ATPortConfigItemValueCodeKeyboardF23,
    ATPortConfigItemValueCodeKeyboardF24,
    ATPortConfigItemValueCodeKeyboardExecute,
    ATPortConfigItemValueCodeKeyboardHelp,
    ATPortConfigItemValueCodeKeyboardMenu,
    ATPortConfigItemValueCodeKeyboardSelect,
    ATPortConfigItemValueCodeKeyboardStop,
    ATPortConfigItemValueCodeKeyboardAgain,
    ATPortConfigItemValueCodeKeyboardUndo,
    ATPortConfigItemValueCodeKeyboardCut,
    ATPortConfigItemValueCodeKeyboardCopy,
    ATPortConfigItemValueCodeKeyboardPaste,
    ATPortConfigItemValueCodeKeyboardFind,
    ATPortConfigItemValueCodeKeyboardMute,
    ATPortConfigItemValueCodeKeyboardVolumeUp,
    ATPortConfigItemValueCodeKeyboardVolumeDown,
    ATPortConfigItemValueCodeKeyboardLockingCapsLock,
    ATPortConfigItemValueCodeKeyboardLockingNumLock,
    ATPortConfigItemValueCodeKeyboardLockingScrollLock,
    ATPortConfigItemValueCodeKeyboardKeypadComma,
    ATPortConfigItemValueCodeKeyboardKeypadEqualSign,
    ATPortConfigItemValueCodeKeyboardInternational1,
    ATPortConfigItemValueCodeKeyboardInternational2,
    ATPortConfigItemValueCodeKeyboardInternational3,
    ATPortConfigItemValueCodeKeyboardInternational4,
    ATPortConfigItemValueCodeKeyboardInternational5,
    ATPortConfigItemValueCodeKeyboardInternational6,
    ATPortConfigItemValueCodeKeyboardInternational7,
    ATPortConfigItemValueCodeKeyboardInternational8,
    ATPortConfigItemValueCodeKeyboardInternational9,
    ATPortConfigItemValueCodeKeyboardLANG1,
    ATPortConfigItemValueCodeKeyboardLANG2,
    ATPortConfigItemValueCodeKeyboardLANG3,
    ATPortConfigItemValueCodeKeyboardLANG4,
    ATPortConfigItemValueCodeKeyboardLANG5,
    ATPortConfigItemValueCodeKeyboardLANG6,
    ATPortConfigItemValueCodeKeyboardLANG7,
    ATPortConfigItemValueCodeKeyboardLANG8,
    ATPortConfigItemValueCodeKeyboardLANG9,
    ATPortConfigItemValueCodeKeyboardAlternateErase,
    ATPortConfigItemValueCodeKeyboardSysReqAttention,
    ATPortConfigItemValueCodeKeyboardCancel,
    ATPortConfigItemValueCodeKeyboardClear,
    ATPortConfigItemValueCodeKeyboardPrior,
    ATPortConfigItemValueCodeKeyboardReturn,
    ATPortConfigItemValueCodeKeyboardSeparator,
    ATPortConfigItemValueCodeKeyboardOut,
    ATPortConfigItemValueCodeKeyboardOper,
    ATPortConfigItemValueCodeKeyboardClearAgain,
    ATPortConfigItemValueCodeKeyboardCrSelProps,
    ATPortConfigItemValueCodeKeyboardExSel,
    /**
     * Restarts the counter at 224, leaving a gap after 164; LeftShift through RightGUI then take
     * 225 to 231.
     */
    ATPortConfigItemValueCodeKeyboardLeftControl(224),
    ATPortConfigItemValueCodeKeyboardLeftShift,
    ATPortConfigItemValueCodeKeyboardLeftAlt,
    ATPortConfigItemValueCodeKeyboardLeftGUI,
    ATPortConfigItemValueCodeKeyboardRightControl,
    ATPortConfigItemValueCodeKeyboardRightShift,
    ATPortConfigItemValueCodeKeyboardRightAlt,
    ATPortConfigItemValueCodeKeyboardRightGUI,
    /**
     * Minimum takes ErrorRollOver's value 1 and Maximum takes RightGUI's value 231, so
     * NoEventIndicated's 0 lies below this range. Value lookups never return these two, because an
     * earlier constant with the same value is found first.
     */
    ATPortConfigItemValueCodeKeyboardMinimum(ATPortConfigItemValueCodeKeyboardErrorRollOver),
    ATPortConfigItemValueCodeKeyboardMaximum(ATPortConfigItemValueCodeKeyboardRightGUI);

    // Conventional numbered values

    ATPortConfigItemValueCodeKeyboard() {
        // Takes the next value from the shared counter and moves the counter on by one, which
        // relies on the constants being built one at a time in declaration order.
        int i = ATPortConfigItemValueCodeKeyboard.SwigNext.getNext();
        SwigNext.setNext(i + 1);
        this._value = i;
    }
    /**
     * Primes the counter so that the following argument-less constant gets value + 1.
     */
    ATPortConfigItemValueCodeKeyboard(int value) {
        _value = value;
        SwigNext.setNext(value + 1);
    }

    // Aliases (same values as another enum value)

    ATPortConfigItemValueCodeKeyboard(ATPortConfigItemValueCodeKeyboard value) {
        // Leaves the counter untouched, so an argument-less constant declared after an alias would
        // continue from the last numbered constant, not from the alias.
        this._value = value._value;
    }

    // A few useful things

    public static ATPortConfigItemValueCodeKeyboard findFromInt(int i) {

        final ATPortConfigItemValueCodeKeyboard[] values;
        values = ATPortConfigItemValueCodeKeyboard.class.getEnumConstants();

        if (values == null)
            throw new IllegalStateException("No enum values");

        // For 0 to 164, a constant's ordinal equals its value, so values[i] is the answer
        // directly. Values 224 to 231 are beyond the 175 constants, and indexes 165 to 174 hold
        // constants with other values, so both fall through to the scan.
        if (i < values.length && i >= 0) {
            ATPortConfigItemValueCodeKeyboard item;
            item = values[i];
            if (item._value == i)
                return item;
        }

        // Scans in ordinal order and returns the first match, so 231 yields RightGUI at ordinal
        // 172 rather than Maximum at 174.
        for (int iter = 0; iter < values.length; iter += 1) {
            ATPortConfigItemValueCodeKeyboard item;
            item = values[iter];
            if (item._value == i)
                return item;
        }

        // Any int with no constant, such as -1, 170 or 232, ends here with an exception rather
        // than a null result.
        throw new IllegalArgumentException("No enum " +
                                           ATPortConfigItemValueCodeKeyboard.class + " "+
                                           "with value " + i);

    }
    /**
     * Use this rather than ordinal(), because the two differ from LeftControl onward.
     */
    public final int value() {
        return _value;
    }
    public String description(boolean verbose) {
        return ATSharedComponents.ATPortConfigItemValueCodeKeyboardDescription(this, verbose);
    }
    /**
     * Replaces the default enum toString, which would return the constant name, with the short
     * description; name() still gives the constant name.
     */
    public String toString() {
        return description(false);
    }

    // private

    private static class SwigNext {
        /**
         * Java does not let an enum constructor read the enum's own non-constant static fields, so
         * the counter lives in this nested class. The class is initialized on first use, when the
         * first constant is built.
         */
        private static int getNext() {
            return _next;
        }
        private static void setNext(int value) {
            _next = value;
        }
        /**
         * Holds the value that the next argument-less constant will take; only the constructors
         * write it, while the constants are being built.
         */
        private static int _next = 0;
    }
    /**
     * Alias constants copy this from another constant, so two constants can share one value.
     */
    private final int _value;
}
