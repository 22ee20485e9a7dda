package com.qualarel.core.commands;

import android.content.Context;

/**
 * A user action run by a BaseCommandControl under its tag. It reports its start, end and errors to
 * the control's listeners.
 */
public abstract class BaseCommand {
    protected final BaseCommandControl mControl;
    protected final Context mContext;

    public BaseCommand(BaseCommandControl baseCommandControl, Context context) {
        mControl = baseCommandControl;
        mContext = context;
    }

    public abstract void executeCommand(String... args);

    public abstract String getCommandTag();

    protected void onCommandStart() {
        for (BaseCommandListener listener : mControl.getCommandListeners()) {
            listener.onCommandStart(getCommandTag());
        }
    }

    protected void onCommandEnd() {
        for (BaseCommandListener listener : mControl.getCommandListeners()) {
            listener.onCommandEnd(getCommandTag());
        }
    }

    protected void onCommandError() {
        for (BaseCommandListener listener : mControl.getCommandListeners()) {
            listener.onCommandError(getCommandTag());
        }
    }
}
