package com.zentenor;

import java.lang.reflect.Field;

import org.eclipse.jdt.internal.ui.wizards.dialogfields.ComboDialogField;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Test helpers for the file wizard pages: their protected or private fields (file name, path,
 * template and doctype combos), reached by reflection, and runnables run with their dialogs
 * answered.
 */
public final class Pages {

	private Pages() {
	}

	public static Object field(Object page, String name) throws Exception {
		for (Class c = page.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(page);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static Text text(Object page, String name) throws Exception {
		return (Text) field(page, name);
	}

	public static ComboDialogField combo(Object page, String name) throws Exception {
		return (ComboDialogField) field(page, name);
	}

	/**
	 * Runs the runnable as TestWorkspace.run does while a timer cancels the dialogs it opens: a
	 * JFace dialog (e.g. "no editor associated") is closed, a native message box (Utils.showError)
	 * is hidden, so that its gtk_dialog_run returns (Display.post(Escape) does not reach it on
	 * Xvfb, where no window manager gives it the focus).
	 *
	 * @return the number of native message boxes dismissed
	 */
	public static int run(IRunnableWithProgress runnable) throws Exception {
		final Display display = Display.getDefault();
		final int[] boxes = { 0, 1 };
		display.timerExec(200, new Runnable() {
			public void run() {
				if (boxes[1] == 1) {
					closeDialogs(display);
					boxes[0] += hideMessageBoxes();
					display.timerExec(200, this);
				}
			}
		});
		try {
			TestWorkspace.run(runnable);
		} finally {
			boxes[1] = 0;
		}
		return boxes[0];
	}

	private static void closeDialogs(Display display) {
		Shell[] shells = display.getShells();
		for (int i = 0; i < shells.length; i++) {
			if (shells[i].getData() instanceof Dialog) {
				((Dialog) shells[i].getData()).close();
			}
		}
	}

	private static int hideMessageBoxes() {
		int hidden = 0;
		long list = GTK.gtk_window_list_toplevels();
		for (long item = list; item != 0; item = OS.g_list_next(item)) {
			long window = OS.g_list_data(item);
			String type = Converter.cCharPtrToJavaString(OS.G_OBJECT_TYPE_NAME(window), false);
			if ("GtkMessageDialog".equals(type) && GTK.gtk_widget_get_visible(window)) {
				GTK.gtk_widget_hide(window);
				hidden++;
			}
		}
		OS.g_list_free(list);
		return hidden;
	}
}
