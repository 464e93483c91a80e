/*
 * Stand-in for the maker's com.privavik.eclipse.core plug-in, which is not available:
 * the dialog field type of its portability layer, implemented by its fields that hand on to
 * JDT's dialog fields.
 */
package com.privavik.eclipse.core.portability.wizard;

public interface DialogField {
}
