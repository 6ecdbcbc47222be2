package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.TalnoNix.PortableTest.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

/**
 * The rules the portable import rests on: entry names with '\' (portables made on Windows), no
 * entry written outside Temp/, and Cancel in either pass leaving the catalogue and Temp/ as they
 * were.
 */
public class PortableCancelTest {

	static void export(Shell main, File por) throws Exception {
		menu(main, "File", "Export", "Whole catalogue");
		answerFileDialog("Save portable", por.getPath());
		press(waitShell("Check the titles to include"), "OK");
		answerCreated();
	}

	@Test
	public void backslashesAreReadNothingLeavesTempAndCancelLeavesTheCatalogueAsItWas() throws Throwable {
		File work = prepare();
		File small = new File(work, "Portables/small.por");
		File windows = new File(work, "Portables/windows.por");
		File big = new File(work, "Portables/big.por");
		File many = new File(work, "Portables/many.por");
		run(() -> {
			Shell main = firstBoot("A");
			fillCatalogue();
			export(main, small);
			ui(() -> {
				for (int i = 0; i < 300; i++)
					GUI.getGui().getDataBaseClass().createMovie("Extra " + i, 0, 1, false);
			});
			export(main, big);

			// The small portable as Windows writes it, with an entry that points out of Temp/.
			try (ZipFile from = new ZipFile(small); ZipOutputStream to = new ZipOutputStream(new FileOutputStream(windows))) {
				to.putNextEntry(new ZipEntry("..\\escape.txt"));
				to.write(1);
				for (Enumeration<? extends ZipEntry> e = from.entries(); e.hasMoreElements();) {
					ZipEntry entry = e.nextElement();
					to.putNextEntry(new ZipEntry(entry.getName().replace('/', '\\')));
					to.write(from.getInputStream(entry).readAllBytes());
				}
			}
			// Many small entries, so that Cancel comes while they are unpacked.
			try (ZipOutputStream to = new ZipOutputStream(new FileOutputStream(many))) {
				for (int i = 0; i < 5000; i++) {
					to.putNextEntry(new ZipEntry("Images\\f" + i + ".png"));
					to.write(i);
				}
			}

			newCatalogue(main, "B");
			ui(() -> GUI.getGui().getDataBaseClass().createMovie("Existing", 0, 1, true));
			importPortable(main, windows);
			for (int i = 0; i < 100 && movies().size() < 3; i++)
				Thread.sleep(100);
			Thread.sleep(1500);
			assertEquals(3, movies().size());
			assertEquals("peaks.png", find(movies(), "Twin Peaks").getCover());
			assertTrue(new File(work, "DataBases/B/Images/peaks.png").isFile());
			assertFalse(new File(work, "escape.txt").exists());

			// Cancel while the titles go in: the import is rolled back and its covers removed.
			ui(() -> new File(ProgramDataClass.dataBaseImagesDir + "peaks.png").delete());
			menu(main, "File", "Import", "Portable");
			answerFileDialog("Import portable", big.getPath());
			Shell confirm = waitShell("Check the titles to include");
			press(confirm, "OK");
			waitClosed(confirm);
			Shell pass2 = waitShell("Importing the titles of the portable");
			press(pass2, "Cancel");
			waitClosed(pass2);
			Thread.sleep(1500);
			assertEquals(3, movies().size());
			assertFalse(new File(work, "DataBases/B/Images/peaks.png").exists());
			assertEquals(0, new File(work, "Temp").list().length);

			// Cancel while the portable is unpacked: nothing stays in Temp/.
			menu(main, "File", "Import", "Portable");
			answerFileDialog("Import portable", many.getPath());
			Shell pass1 = waitShell("Importing the titles of the portable");
			press(pass1, "Cancel");
			waitClosed(pass1);
			Thread.sleep(1500);
			assertEquals(0, new File(work, "Temp").list().length);
			assertEquals(3, movies().size());
			closeProgram(main);
		});

		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			assertEquals(3, (int) ui(() -> controls(main, Table.class).get(0).getItemCount()));
			closeProgram(main);
		});
	}
}
