package com.qualarel.core.commands;

/**
 * Told when a command of a BaseCommandControl starts, ends or fails, with the command's tag.
 */
public interface BaseCommandListener {
    void onCommandStart(String commandTag);

    void onCommandEnd(String commandTag);

    void onCommandError(String commandTag);
}
