package com.zentenor;

/**
 * Marks the plug-in's type wizard pages.
 */
public interface AstonMarks extends Marks {
}
