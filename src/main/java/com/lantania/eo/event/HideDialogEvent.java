/*
 * Wraps a single public boolean flag, set once by the constructor.
 */
package com.lantania.eo.event;

public class HideDialogEvent {

	public HideDialogEvent(boolean is) {
		this.isHideDialog=is;
	}
	public boolean isHideDialog;
}
