/*
 * Stand-in for the maker's com.privavik.eclipse.core plug-in, which is not available:
 * the texts of JDT's NewWizardMessages that the wizards show.
 */
package com.privavik.eclipse.core.portability;

public final class NewWizardMessages {

	public static String NewElementWizard_op_error_title = "New";

	public static String NewElementWizard_op_error_message = "Creation of element failed.";

	private NewWizardMessages() {
	}
}
