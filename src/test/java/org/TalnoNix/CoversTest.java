package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.imageio.ImageIO;

import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class CoversTest {

	static File picture(File dir, String name, Color color, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		File file = new File(dir, name);
		ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1).equals("png") ? "png" : "jpg", file);
		return file;
	}

	/** Creates the movies and refills the list, as after adding them. */
	static void movies(String... titles) throws Exception {
		ui(() -> {
			for (String title : titles) {
				java.util.Vector<String> names = new java.util.Vector<String>();
				names.add(title);
				GUI.getGui().getDataBaseClass().createMovie(names, 1, 1, 1, false);
			}
			GUI.getGui().getTablePshelf().fillTable();
		});
	}

	static void selectRow(Shell main, int row) throws Exception {
		ui(() -> {
			Table table = controls(main, Table.class).get(0);
			table.select(row);
			table.notifyListeners(SWT.Selection, new Event());
		});
	}

	/** Clicks the gallery cell of the cover manager (cells of 100 px with a 2 px margin). */
	static void clickCover(Shell manager, int cell) throws Exception {
		ui(() -> {
			Gallery gallery = controls(manager, Gallery.class).get(0);
			Event event = new Event();
			event.button = 1;
			event.x = 2 + cell * 102 + 50;
			event.y = 60;
			gallery.notifyListeners(SWT.MouseDown, event);
		});
	}

	static RGB centre(ImageData data) {
		return data.palette.getRGB(data.getPixel(data.width / 2, data.height / 2));
	}

	static String column(long id, String column) throws Exception {
		return ui(() -> {
			PreparedStatement st = DataBaseClass.conn.prepareStatement("SELECT " + column + " FROM Movies WHERE ID=?");
			st.setLong(1, id);
			ResultSet rs = st.executeQuery();
			rs.next();
			String value = rs.getString(1);
			st.close();
			return value;
		});
	}

	@Test
	public void coverManagerAddsRenamesChoosesAndDeletesCovers() throws Throwable {
		File work = prepare();
		File red = picture(work, "red.jpg", Color.RED, 300, 400);
		File blue = picture(work, "blue.png", Color.BLUE, 200, 300);
		File images = new File(work, "DataBases/my.films/Images");
		run(() -> {
			// A dot in the catalogue's path: a renamed cover still keeps its extension.
			Shell main = firstBoot("my.films");
			tool(main, "Show or hide covers in the list");
			movies("Alien", "Brazil");
			selectRow(main, 0);
			long id = ui(() -> ProgramDataClass.selectedMovieObject.getPrimaryKey());

			popup(main, "Cover manager");
			Shell manager = waitShell("Cover manager");
			for (File file : new File[] { red, blue }) {
				tool(manager, "Add a cover from a file");
				answerFileDialog("Seleccionar Imagen", file.getPath());
				for (int i = 0; i < 100 && !new File(images, file.getName()).exists(); i++)
					Thread.sleep(100);
				Thread.sleep(500);
			}
			assertTrue(new File(images, "red.jpg").isFile());
			ImageData mini = new ImageData(new File(images, "Mini/[MINI]red.jpg").getPath());
			assertEquals(48, mini.width);
			assertEquals(64, mini.height);
			assertTrue(new File(images, "Mini/[MINI]blue.png").isFile());

			// Rename the third cover (slot 2): its file, thumbnail and column cover3 change at once.
			clickCover(manager, 2);
			// A repaint keeps the selected cover and its size, not the one the first tab shows.
			Object dialog = ui(() -> manager.getData());
			ui(() -> {
				controls(manager, Label.class).stream().filter(l -> l.getListeners(SWT.Paint).length > 0).forEach(l -> {
					l.redraw();
					l.update();
				});
			});
			assertEquals("200", ui(() -> ((CLabel) CatalogueSteps.field(dialog, "textWidth")).getText()));
			tool(manager, "Rename the selected cover");
			Shell rename = waitShell("Type the new name");
			ui(() -> controls(rename, Text.class).get(0).setText("poster"));
			press(rename, "OK");
			waitClosed(rename);
			assertTrue(new File(images, "poster.png").isFile());
			assertTrue(new File(images, "Mini/[MINI]poster.png").isFile());
			assertFalse(new File(images, "blue.png").exists());
			assertEquals("poster.png", column(id, "cover3"));

			// Delete it.
			tool(manager, "Delete the selected cover");
			press(waitShell("Do you really want to delete"), "OK");
			Thread.sleep(500);
			assertFalse(new File(images, "poster.png").exists());
			assertFalse(new File(images, "Mini/[MINI]poster.png").exists());
			// The info describes slot 0 again.
			assertEquals("0", ui(() -> ((CLabel) CatalogueSteps.field(dialog, "textNumber")).getText()));

			// Choose the red one: the manager closes and the movie is saved.
			clickCover(manager, 1);
			tool(manager, "Use the selected cover as the main cover");
			waitClosed(manager);
			Thread.sleep(500);
			assertEquals("red.jpg", column(id, "cover2"));
			assertNull(column(id, "cover3"));
			assertEquals("1", column(id, "covertoshow"));

			// The first tab draws it, and the list's cover view shows its thumbnail.
			Image scaled = ui(() -> {
				Field field = FirstPageClass.class.getDeclaredField("scaled");
				field.setAccessible(true);
				return (Image) field.get(GUI.getGui().getTabManager().getFirstPage());
			});
			assertEquals(new RGB(255, 0, 0), ui(() -> centreRounded(scaled.getImageData())));
			closeProgram(main);
		});

		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			// The list's cover view, kept from the first run (the program's classes are new here, so
			// only widgets are read): Alien's thumbnail, and noCoverMini.jpg for Brazil.
			ImageData noCover = new ImageData(new File(images, "Mini/noCoverMini.jpg").getPath());
			for (int row = 0; row < 2; row++) {
				final int r = row;
				Object[] shown = ui(() -> {
					Table table = controls(main, Table.class).get(0);
					table.showItem(table.getItem(r));
					return new Object[] { table.getItem(r).getText().trim(), table.getItem(r).getImage().getImageData() };
				});
				ImageData data = (ImageData) shown[1];
				if (shown[0].equals("Alien"))
					assertEquals(new RGB(255, 0, 0), centreRounded(data));
				else
					assertEquals(centreRounded(noCover), centreRounded(data));
			}
			closeProgram(main);
		});
	}

	/** JPEG colours drift a little; rounds each channel to the nearest 16. */
	static RGB centreRounded(ImageData data) {
		RGB rgb = centre(data);
		return new RGB(Math.min(255, Math.round(rgb.red / 16f) * 16), Math.min(255, Math.round(rgb.green / 16f) * 16),
				Math.min(255, Math.round(rgb.blue / 16f) * 16));
	}

}
