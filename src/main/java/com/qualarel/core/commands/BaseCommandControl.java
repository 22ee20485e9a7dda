/*
 * Maps each command's tag to the command and runs it by tag with the given arguments. Commands
 * report start, end and error to the listeners kept here.
 */
package com.qualarel.core.commands;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the commands registered under their tags and keeps the listeners they report to.
 */
public class BaseCommandControl {
    private static final String TAG = BaseCommandControl.class.getSimpleName();

    private final Map<String, BaseCommand> mCommands = new HashMap<>();
    private final List<BaseCommandListener> mListeners = new ArrayList<>();

    protected void registerCommand(BaseCommand command) {
        // A second command with the same tag replaces the first.
        mCommands.put(command.getCommandTag(), command);
    }

    public void addCommandListener(BaseCommandListener listener) {
        mListeners.add(listener);
    }

    public void removeCommandListener(BaseCommandListener listener) {
        mListeners.remove(listener);
    }

    List<BaseCommandListener> getCommandListeners() {
        // Returns a copy, so a listener may add or remove listeners while a command is notifying.
        return new ArrayList<>(mListeners);
    }

    public void executeCommand(String commandTag, String... args) {
        BaseCommand command = mCommands.get(commandTag);
        // An unknown tag is logged and nothing runs.
        if (command == null) {
            Log.e(TAG, "No command registered as " + commandTag);
            return;
        }
        command.executeCommand(args);
    }
}
