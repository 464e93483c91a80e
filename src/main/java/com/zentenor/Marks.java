package com.zentenor;

/**
 * Marks the plug-in's wizards and wizard pages.
 */
public interface Marks {
}
