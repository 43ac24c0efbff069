package com.obrabex.apps.rabbit.command;

/**
 * Per-dialog state that Dialogs.winDialog hands to its WinClickListener. No state is kept yet.
 */
class WinState {
}
