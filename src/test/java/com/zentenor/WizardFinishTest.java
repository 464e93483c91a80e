/*
 * Drives the file wizards' finish in the live workbench with pages built by TestWorkspace.show,
 * whose container runs each runnable at once. Dialogs raised during finish are answered by
 * TestWorkspace.answer, which must be armed before the call because the dialog blocks until a
 * button is pressed.
 */
package com.zentenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentenor.wizards.html.NewHtmlCreationWizard;
import com.zentenor.wizards.html.NewHtmlCreationWizardPage;
import com.zentenor.wizards.xml.NewXmlCreationWizard;
import com.zentenor.wizards.xml.NewXmlCreationWizardPage;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.Test;

/**
 * The wizard's finish asks before overwriting and refuses a missing folder; the created
 * file opens in its editor unless the wizard says not to.
 */
public class WizardFinishTest {

	@Test
	public void finishAsksBeforeOverwritingAndRefusesMissingFolder() throws Exception {
		IFolder folder = TestWorkspace.folder(TestWorkspace.javaProject("Finish").getProject(), "xml");
		NewXmlCreationWizard wizard = new NewXmlCreationWizard();
		// Keeps finishPage from opening the file, so only the file in the workspace is checked.
		wizard.setOpenResourceInEditor(false);
		NewXmlCreationWizardPage page = new NewXmlCreationWizardPage();
		page.init(TestWorkspace.selection(folder));
		TestWorkspace.show(wizard, page);
		page.fileNameText.setText("a.xml");
		assertTrue(wizard.finishPage(page.getRunnable()));
		IFile file = folder.getFile("a.xml");
		assertTrue(file.exists());

		// Changes the file to "kept" so a refused overwrite can be told from a written one: No
		// must leave it, Yes must rewrite it with the XML template.
		file.setContents(new ByteArrayInputStream("kept".getBytes()), true, false, null);
		TestWorkspace.answer("File Exists", "No");
		assertFalse(wizard.finishPage(page.getRunnable()));
		assertEquals("kept", TestWorkspace.read(file));
		TestWorkspace.answer("File Exists", "Yes");
		assertTrue(wizard.finishPage(page.getRunnable()));
		assertTrue(TestWorkspace.read(file).startsWith("<?xml"));

		// A path to a folder that does not exist must be refused after the Invalid Path dialog,
		// without the folder being created.
		page.filePathText.setText("/Finish/missing");
		TestWorkspace.answer("Invalid Path", "OK");
		assertFalse(wizard.finishPage(page.getRunnable()));
		assertFalse(folder.getParent().getFolder(new Path("missing")).exists());
	}

	@Test
	public void createdFileOpensInItsEditorUnlessTurnedOff() throws Exception {
		IFolder folder = TestWorkspace.folder(TestWorkspace.javaProject("Editors").getProject(), "web");
		IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

		NewXmlCreationWizard xmlWizard = new NewXmlCreationWizard();
		xmlWizard.setOpenResourceInEditor(false);
		NewXmlCreationWizardPage xmlPage = new NewXmlCreationWizardPage();
		xmlPage.init(TestWorkspace.selection(folder));
		TestWorkspace.show(xmlWizard, xmlPage);
		// No name is set, so the file is expected as MyXml.xml, and with opening turned off no
		// editor may show it.
		TestWorkspace.run(xmlPage.getRunnable());
		assertNull(workbenchPage.findEditor(new FileEditorInput(folder.getFile("MyXml.xml"))));

		// No editor is registered for .html here: the page offers the default text editor.
		NewHtmlCreationWizardPage htmlPage = new NewHtmlCreationWizardPage(null);
		htmlPage.init(TestWorkspace.selection(folder));
		TestWorkspace.show(new NewHtmlCreationWizard(), htmlPage);
		// The no-editor dialog is answered OK, and the HTML file must still open in an editor.
		TestWorkspace.answer(AstonWizardsPlugin.getString("WizardPage.title_error_no_editor_associated"), "OK");
		TestWorkspace.run(htmlPage.getRunnable());
		assertNotNull(workbenchPage.findEditor(new FileEditorInput(folder.getFile("MyHtml.html"))));
		// Closes the editors without saving so that later tests start with none open.
		workbenchPage.closeAllEditors(false);
	}
}
