/*
 * Stand-in for the maker's com.privavik.eclipse.core plug-in, which is not available:
 * the status of its pages, JDT's StatusInfo.
 */
package com.privavik.eclipse.core.portability.wizard;

public class StatusInfo extends org.eclipse.jdt.internal.ui.dialogs.StatusInfo {
}
