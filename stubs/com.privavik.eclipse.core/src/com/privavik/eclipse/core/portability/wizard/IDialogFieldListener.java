/*
 * Stand-in for the maker's com.privavik.eclipse.core plug-in, which is not available:
 * the listener of its dialog fields.
 */
package com.privavik.eclipse.core.portability.wizard;

public interface IDialogFieldListener {

	void dialogFieldChanged(DialogField field);
}
