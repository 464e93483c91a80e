/*
 * Stand-in for the maker's com.privavik.eclipse.core plug-in, which is not available:
 * a combo field that hands on to JDT's ComboDialogField.
 */
package com.privavik.eclipse.core.portability.wizard;

public class ComboDialogField extends org.eclipse.jdt.internal.ui.wizards.dialogfields.ComboDialogField
		implements DialogField {

	public ComboDialogField(int flags) {
		super(flags);
	}

	/**
	 * Tells the listener of every change of this field.
	 */
	public void setDialogFieldListener(final IDialogFieldListener listener) {
		super.setDialogFieldListener(new org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener() {
			public void dialogFieldChanged(org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField field) {
				listener.dialogFieldChanged(ComboDialogField.this);
			}
		});
	}
}
