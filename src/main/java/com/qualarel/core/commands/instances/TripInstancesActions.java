/*
 * Builds a control that registers seven instance commands, each sharing this control and the given
 * context. Callers run one with executeCommand(tag, originalId).
 */
package com.qualarel.core.commands.instances;

import android.content.Context;

import com.qualarel.core.commands.BaseCommandControl;

/**
 * The commands a user runs on a trip instance, by tag.
 */
public class TripInstancesActions extends BaseCommandControl {

    public TripInstancesActions(Context context) {
        registerCommand(new TripInstanceConfirm(this, context));
        registerCommand(new TripInstanceLeaveIn(this, context));
        registerCommand(new TripInstanceLeave(this, context));
        registerCommand(new TripInstanceEnd(this, context));
        registerCommand(new TripInstanceCancel(this, context));
        registerCommand(new TripInstanceBoard(this, context));
        registerCommand(new TripInstanceUnboard(this, context));
    }
}
