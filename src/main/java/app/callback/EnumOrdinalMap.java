/*
 * Builds switch tables that map each enum constant's position to a case number from 1 upward. Each
 * entry is set inside its own try, so a constant missing at run time (NoSuchFieldError) leaves its
 * slot at 0 and does not stop the remaining entries. A slot left at 0 matches no case.
 */
package app.callback;

import mok.android.model.EndingType;

import state.ExitAction;

import ui.ConnectionState;

/** Ordinal lookup tables for switches over enums. */
public abstract class EnumOrdinalMap {

    /**
     * Indexed by EndingType ordinal. For example, TOAST's slot holds 2 and FINISH's holds 3, while
     * any other constant stays 0.
     */
    public static final int[] $SwitchMap$mok$android$model$EndingType;

    static {
        // The array is sized by values().length, so every ordinal is a valid index.
        int[] endingTypeMap = new int[EndingType.values().length];
        try {
            endingTypeMap[EndingType.DIALOG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            endingTypeMap[EndingType.TOAST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            endingTypeMap[EndingType.FINISH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$mok$android$model$EndingType = endingTypeMap;
        // The ExitAction slots are written at fixed indices 0, 2 and 1, not through ordinal().
        // Their case numbers therefore follow that order: index 2 gets 2 and index 1 gets 3.
        int[] exitActionMap = new int[ExitAction.values().length];
        try {
            exitActionMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ExitAction finish = ExitAction.FINISH;
            exitActionMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ExitAction finish = ExitAction.FINISH;
            exitActionMap[1] = 3;
        } catch (NoSuchFieldError e) {}
        // Fourteen ConnectionState slots get case numbers 1 to 14 at fixed, unordered indices.
        // ConnectionState needs at least 17 constants, because index 16 is written and only
        // NoSuchFieldError is caught.
        int[] connectionStateMap = new int[ConnectionState.values().length];
        try {
            connectionStateMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            connectionStateMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            connectionStateMap[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            connectionStateMap[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            connectionStateMap[11] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            connectionStateMap[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            connectionStateMap[12] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            connectionStateMap[10] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            connectionStateMap[9] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            // This is the highest index written, so it sets the minimum size of the
            // ConnectionState enum.
            connectionStateMap[16] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            connectionStateMap[15] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            connectionStateMap[7] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            connectionStateMap[13] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState connected = ConnectionState.CONNECTED;
            connectionStateMap[14] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
