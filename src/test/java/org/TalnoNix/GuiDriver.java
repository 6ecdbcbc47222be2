package org.TalnoNix;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.internal.C;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Runs the program from LoaderClass.main in a fresh working folder, while a script on another
 * thread drives its windows as a user would. Each test class runs in its own JVM, because the
 * program keeps its state in static fields.
 */
public class GuiDriver {

	public interface Script {
		void run() throws Exception;
	}

	/** The program's working folder. */
	public static File work;

	/**
	 * Empties the working folder (target/work, where the build runs the tests) and puts in it the
	 * folders the program ships. Each test class runs in a JVM of its own, so it starts afresh.
	 */
	public static File prepare() throws IOException {
		File repo = new File(System.getProperty("basedir", ".."));
		work = new File(System.getProperty("user.dir"));
		for (File old : work.listFiles())
			deleteTree(old.toPath());
		for (String dir : new String[] { "Scripts", "MovieCards", "Templates", "PrintTemplates" })
			copyTree(new File(repo, dir).toPath(), new File(work, dir).toPath());
		// The program's settings node lives here too, not in the user's home.
		System.setProperty("java.util.prefs.userRoot", new File(work, ".prefs").getPath());
		return work;
	}

	public static void deleteTree(Path path) throws IOException {
		List<Path> paths = new ArrayList<Path>();
		Files.walk(path).forEach(paths::add);
		for (int i = paths.size() - 1; i >= 0; i--)
			Files.delete(paths.get(i));
	}

	public static void copyTree(Path from, Path to) throws IOException {
		if (!Files.exists(from))
			return;
		List<Path> paths = new ArrayList<Path>();
		Files.walk(from).forEach(paths::add);
		for (Path p : paths) {
			Path target = to.resolve(from.relativize(p).toString());
			if (Files.isDirectory(p))
				Files.createDirectories(target);
			else
				Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private static Thread uiThread;
	private static boolean ready;

	/** Runs the program on this thread until its main window is gone; the script drives it. */
	public static void run(Script script) throws Throwable {
		start(script, () -> LoaderClass.main(new String[0]));
	}

	/**
	 * Starts the program again, as a new process would: its classes are loaded anew, so none of
	 * the static state of an earlier start is left.
	 */
	public static void restart(Script script) throws Throwable {
		URL classes = LoaderClass.class.getProtectionDomain().getCodeSource().getLocation();
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes }, GuiDriver.class.getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith("org.TalnoNix."))
					return super.loadClass(name, resolve);
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					return c != null ? c : findClass(name);
				}
			}
		}) {
			Method main = loader.loadClass("org.TalnoNix.LoaderClass").getMethod("main", String[].class);
			start(script, () -> {
				try {
					main.invoke(null, (Object) new String[0]);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e.getCause());
				}
			});
		}
	}

	private static void start(Script script, Runnable program) throws Throwable {
		uiThread = Thread.currentThread();
		ready = false;
		final Throwable[] failure = new Throwable[1];
		Thread driver = new Thread(() -> {
			try {
				script.run();
			} catch (Throwable e) {
				failure[0] = e;
				e.printStackTrace();
				// Closes every window, again and again, until the program's main loop ends.
				Display display = Display.findDisplay(uiThread);
				while (display != null && !display.isDisposed()) {
					try {
						display.asyncExec(() -> {
							for (Shell shell : display.getShells())
								shell.dispose();
						});
						Thread.sleep(200);
					} catch (Exception ignored) {
						return;
					}
				}
			}
		});
		driver.setDaemon(true);
		driver.start();
		program.run();
		driver.join(30000);
		if (failure[0] != null)
			throw failure[0];
	}

	public static Display display() throws InterruptedException {
		for (int i = 0; i < 600 && Display.findDisplay(uiThread) == null; i++)
			Thread.sleep(50);
		if (!ready) {
			// The display is found while it is still being built.
			Thread.sleep(1000);
			ready = true;
		}
		return Display.findDisplay(uiThread);
	}

	/** Runs on the UI thread and waits. Nothing run here may open a modal dialog. */
	public static <T> T ui(Callable<T> call) throws Exception {
		final Object[] result = new Object[1];
		final Exception[] error = new Exception[1];
		display().syncExec(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null)
			throw error[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public static void ui(Runnable run) throws Exception {
		ui(() -> {
			run.run();
			return null;
		});
	}

	/** Runs on the UI thread without waiting, for actions that open a modal dialog. */
	public static void later(Runnable run) throws InterruptedException {
		display().asyncExec(run);
	}

	/** Waits for a visible shell whose title holds the text. */
	public static Shell waitShell(String title) throws Exception {
		for (int i = 0; i < 400; i++) {
			Shell found = ui(() -> {
				for (Shell shell : allShells())
					if (shell.isVisible() && (shell.getText().contains(title) || hasLabel(shell, title)))
						return shell;
				return null;
			});
			if (found != null)
				return found;
			Thread.sleep(50);
		}
		throw new AssertionError("No window titled \"" + title + "\" opened");
	}

	/** Waits until the shell is closed. */
	public static void waitClosed(Shell shell) throws Exception {
		for (int i = 0; i < 600; i++) {
			if (ui(() -> shell.isDisposed()))
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("The window stayed open");
	}

	/** How many of the program's windows are shown, the main one included. */
	public static long visibleShells(Shell main) throws Exception {
		return ui(() -> Arrays.stream(main.getDisplay().getShells()).filter(Shell::isVisible).count());
	}

	/** A dialog's title and message stand in the labels of its title area. */
	private static boolean hasLabel(Shell shell, String text) {
		for (Control control : controls(shell, Control.class)) {
			String shown = control instanceof Label ? ((Label) control).getText()
					: control instanceof CLabel ? ((CLabel) control).getText()
					: control instanceof Text ? ((Text) control).getText() : null;
			if (shown != null && shown.contains(text))
				return true;
		}
		return false;
	}

	private static List<Shell> allShells() {
		List<Shell> shells = new ArrayList<Shell>();
		for (Shell shell : Display.findDisplay(uiThread).getShells())
			addShells(shell, shells);
		return shells;
	}

	private static void addShells(Shell shell, List<Shell> shells) {
		shells.add(shell);
		for (Shell child : shell.getShells())
			addShells(child, shells);
	}

	/** Every control of the class under the composite, in creation order. */
	public static <T extends Control> List<T> controls(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Composite)
				found.addAll(controls((Composite) child, type));
		}
		return found;
	}

	/** Presses the button whose text (without mnemonics) is the given one. */
	public static void press(Shell shell, String text) throws Exception {
		Button button = ui(() -> {
			for (Button b : controls(shell, Button.class))
				if (b.getText().replace("&", "").equals(text))
					return b;
			return null;
		});
		if (button == null)
			throw new AssertionError("No button \"" + text + "\" in " + shell);
		later(() -> select(button));
	}

	public static void select(Widget widget) {
		if (widget instanceof Button && (widget.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
			((Button) widget).setSelection(!((Button) widget).getSelection());
		widget.notifyListeners(SWT.Selection, new Event());
	}

	/** Picks a menu item by its path of texts (accelerator text and mnemonics left out). */
	public static void menu(Shell shell, String... path) throws Exception {
		MenuItem item = ui(() -> {
			Menu menu = shell.getMenuBar();
			MenuItem current = null;
			for (String name : path) {
				current = null;
				for (MenuItem candidate : menu.getItems())
					if (candidate.getText().replace("&", "").split("\t")[0].trim().startsWith(name))
						current = candidate;
				if (current == null)
					return null;
				menu = current.getMenu();
			}
			return current;
		});
		if (item == null)
			throw new AssertionError("No menu item " + String.join(" > ", path));
		later(() -> select(item));
	}

	/**
	 * Answers the first start's dialogs (language, then the first database) and returns the main
	 * window.
	 */
	public static Shell firstBoot(String dataBaseName) throws Exception {
		Shell language = waitShell("Select language");
		chooseRow(language, "English");
		press(language, "OK");
		Shell create = waitShell("New database");
		ui(() -> controls(create, Text.class).get(1).setText(dataBaseName));
		press(create, "OK");
		return waitShell("TalnoNix v0.84");
	}

	/** Selects the row of the dialog's first table that shows the name, as a click on it does. */
	public static void chooseRow(Shell dialog, String name) throws Exception {
		ui(() -> {
			Table table = controls(dialog, Table.class).get(0);
			for (TableItem item : table.getItems())
				if (item.getText().equals(name)) {
					table.setSelection(item);
					Event event = new Event();
					event.item = item;
					table.notifyListeners(SWT.Selection, event);
				}
		});
	}

	/** Closes the main window and confirms, which ends the program's main loop. */
	public static void closeProgram(Shell main) throws Exception {
		later(() -> main.close());
		press(waitShell("Do you really want to close"), "OK");
	}

	/** Picks an item of the pop-up menu of any control in the shell, by the item's text. */
	public static void popup(Shell shell, String text) throws Exception {
		MenuItem item = ui(() -> {
			for (Control control : controls(shell, Control.class))
				if (control.getMenu() != null)
					for (MenuItem candidate : control.getMenu().getItems())
						if (candidate.getText().replace("&", "").startsWith(text))
							return candidate;
			return null;
		});
		if (item == null)
			throw new AssertionError("No pop-up item " + text);
		later(() -> select(item));
	}

	/** Presses the tool item whose tool tip or text is the given one. */
	public static void tool(Shell shell, String text) throws Exception {
		ToolItem item = ui(() -> {
			for (ToolBar bar : controls(shell, ToolBar.class))
				for (ToolItem candidate : bar.getItems())
					if (text.equals(candidate.getToolTipText()) || text.equals(candidate.getText()))
						return candidate;
			return null;
		});
		if (item == null)
			throw new AssertionError("No tool item " + text);
		later(() -> select(item));
	}

	/**
	 * Answers the system's (GTK) file dialog with the given title: types the path into it with
	 * xdotool and presses Enter.
	 */
	public static void answerFileDialog(String title, String path) throws Exception {
		String id = "";
		for (int i = 0; i < 200 && id.isEmpty(); i++) {
			id = xdotool("search", "--onlyvisible", "--name", "^" + title).trim();
			Thread.sleep(100);
		}
		if (id.isEmpty())
			throw new AssertionError("No file dialog titled \"" + title + "\" opened");
		id = id.split("\n")[0];
		xdotool("windowfocus", "--sync", id);
		Thread.sleep(500);
		xdotool("key", "ctrl+l");
		xdotool("key", "ctrl+a");
		xdotool("type", "--delay", "20", path);
		Thread.sleep(300);
		xdotool("key", "Return");
	}

	public static String xdotool(String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add("xdotool");
		for (String arg : args)
			command.add(arg);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		return out;
	}

	/**
	 * Opens the control's pop-up menu (as a right click does) and picks the item whose text
	 * begins with the given one.
	 */
	public static void popup(Control control, String item) throws Exception {
		final Menu[] shown = new Menu[1];
		org.eclipse.swt.widgets.Listener filter = e -> {
			if (e.widget instanceof Menu)
				shown[0] = (Menu) e.widget;
		};
		ui(() -> control.getDisplay().addFilter(SWT.Show, filter));
		later(() -> {
			Event event = new Event();
			org.eclipse.swt.graphics.Point at = control.toDisplay(20, 20);
			event.x = at.x;
			event.y = at.y;
			control.notifyListeners(SWT.MenuDetect, event);
		});
		for (int i = 0; i < 200 && shown[0] == null; i++)
			Thread.sleep(50);
		ui(() -> control.getDisplay().removeFilter(SWT.Show, filter));
		if (shown[0] == null)
			throw new AssertionError("No pop-up menu opened");
		MenuItem found = ui(() -> {
			for (MenuItem candidate : shown[0].getItems())
				if (candidate.getText().replace("&", "").startsWith(item))
					return candidate;
			return null;
		});
		if (found == null)
			throw new AssertionError("No pop-up item " + item);
		later(() -> {
			shown[0].setVisible(false);
			select(found);
		});
	}

	/**
	 * Answers GTK's print dialog (an SWT PrintDialog titled "Print"): picks the first printer,
	 * "Print to File", which writes output.pdf in the working folder, and prints.
	 */
	public static void answerPrintDialog() throws Exception {
		String id = "";
		for (int i = 0; i < 100 && id.isEmpty(); i++) {
			Process p = new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", "^Print$").start();
			id = new String(p.getInputStream().readAllBytes()).trim();
			if (id.isEmpty())
				Thread.sleep(100);
		}
		if (id.isEmpty())
			throw new AssertionError("No print dialog");
		Thread.sleep(1000);
		xdotool("windowfocus", "--sync", id.split("\\s+")[0]);
		xdotool("key", "Down");
		Thread.sleep(500);
		xdotool("key", "Return");
	}

	private static Process site;

	/**
	 * Starts the stand-in web site of stubs/site in a process of its own, as its README line does,
	 * with the options given ("--port", "0" takes a free port), and returns its port.
	 */
	public static int startSite(String... options) throws IOException {
		File repo = new File(System.getProperty("basedir", ".."));
		List<String> command = new ArrayList<String>(List.of(ProcessHandle.current().info().command().orElse("java"),
				new File(repo, "stubs/site/MovieSite.java").getPath(), "--data", new File(repo, "stubs/site").getPath()));
		command.addAll(List.of(options));
		site = new ProcessBuilder(command).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(site::destroy));
		String line = new java.io.BufferedReader(new java.io.InputStreamReader(site.getInputStream())).readLine();
		if (line == null || !line.startsWith("MovieSite listening on port "))
			throw new IOException("The stand-in site did not start: " + line);
		return Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
	}

	public static void stopSite() throws InterruptedException {
		site.destroy();
		site.waitFor();
	}

	/** The first control of the type that comes after the label showing the text (on the UI thread). */
	public static <T extends Control> T after(Composite parent, String label, Class<T> type) {
		boolean seen = false;
		for (Control control : controls(parent, Control.class)) {
			if (seen && type.isInstance(control))
				return type.cast(control);
			String shown = control instanceof Label ? ((Label) control).getText()
					: control instanceof CLabel ? ((CLabel) control).getText() : null;
			seen |= shown != null && shown.startsWith(label);
		}
		throw new AssertionError("No " + type.getSimpleName() + " after \"" + label + "\"");
	}

	/** Waits until the program has asked the desktop to open the target (see src/test/bin/xdg-open). */
	public static void waitOpened(String target) throws Exception {
		File log = new File(work, "opened.txt");
		for (int i = 0; i < 200; i++) {
			if (log.isFile() && Files.readAllLines(log.toPath()).contains(target))
				return;
			Thread.sleep(50);
		}
		throw new AssertionError(target + " was not opened");
	}

	// ---- GTK dialogs that SWT does not draw itself (file chooser, print) ----

	/**
	 * later(), for an action that runs a GTK dialog SWT does not own (WebKit's print dialog):
	 * ui() and later() go on running while that dialog runs its own loop.
	 */
	public static void laterAroundNativeDialog(Runnable run) throws Exception {
		later(() -> {
			try {
				Method add = Display.class.getDeclaredMethod("addIdleProc");
				add.setAccessible(true);
				add.invoke(Display.getCurrent());
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
			run.run();
		});
	}

	/** Answers the open GTK file chooser with the path, as typing it and pressing Save/Open. */
	public static void answerFileDialog(String path) throws Exception {
		long dialog = waitGtkWindow("GtkFileChooserDialog");
		File file = new File(path).getAbsoluteFile();
		uiNative(() -> {
			if (file.exists())
				GTK3.gtk_file_chooser_set_uri(dialog, cString(file.toURI().toString()));
			else {
				GTK3.gtk_file_chooser_set_current_folder_uri(dialog, cString(file.getParentFile().toURI().toString()));
				GTK.gtk_file_chooser_set_current_name(dialog, cString(file.getName()));
			}
			OS.g_signal_emit_by_name(dialog, cString("response"), GTK.GTK_RESPONSE_ACCEPT);
		});
		// Gone before the next file dialog is looked for.
		for (int i = 0; i < 200 && findGtkWindow("GtkFileChooserDialog") != 0; i++)
			Thread.sleep(50);
	}

	/** Cancels the open GTK file chooser; the program then goes on, maybe to open another. */
	public static void cancelFileDialog() throws Exception {
		long dialog = waitGtkWindow("GtkFileChooserDialog");
		uiNative(() -> OS.g_signal_emit_by_name(dialog, cString("response"), GTK.GTK_RESPONSE_CANCEL));
		Thread.sleep(1000);
	}

	/** Answers the GTK print dialog: GTK's "Print to File" printer, writing a PDF to the path. */
	public static void answerPrintDialog(String pdf) throws Exception {
		long dialog = waitGtkWindow("GtkPrintUnixDialog");
		uiNative(() -> {
			long settings = GTK.gtk_print_unix_dialog_get_settings(dialog);
			GTK.gtk_print_settings_set_printer(settings, cString("Print to File"));
			GTK.gtk_print_settings_set(settings, cString("output-file-format"), cString("pdf"));
			GTK.gtk_print_settings_set(settings, cString("output-uri"),
					cString(new File(pdf).getAbsoluteFile().toURI().toString()));
			GTK.gtk_print_unix_dialog_set_settings(dialog, settings);
			OS.g_object_unref(settings);
		});
		// The dialog finds its printers in the background; it selects the one named once found.
		for (int i = 0; i < 200; i++) {
			String printer = uiNative(() -> {
				long selected = GTK.gtk_print_unix_dialog_get_selected_printer(dialog);
				return selected == 0 ? null : javaString(GTK.gtk_printer_get_name(selected));
			});
			if ("Print to File".equals(printer))
				break;
			Thread.sleep(50);
		}
		uiNative(() -> OS.g_signal_emit_by_name(dialog, cString("response"), GTK.GTK_RESPONSE_OK));
	}

	/** Waits for a visible GTK top-level window of the GTK type named. */
	public static long waitGtkWindow(String type) throws Exception {
		for (int i = 0; i < 400; i++) {
			long found = findGtkWindow(type);
			if (found != 0)
				return found;
			Thread.sleep(50);
		}
		throw new AssertionError("No " + type + " opened");
	}

	private static long findGtkWindow(String type) throws Exception {
		return uiNative(() -> {
			long result = 0;
			long list = GTK.gtk_window_list_toplevels();
			for (long l = list; l != 0; l = OS.g_list_next(l)) {
				long window = OS.g_list_data(l);
				if (type.equals(javaString(OS.G_OBJECT_TYPE_NAME(window))) && GTK.gtk_widget_get_visible(window))
					result = window;
			}
			OS.g_list_free(list);
			return result;
		});
	}

	/**
	 * ui() for the time a GTK dialog runs its own loop. There SWT can miss a wake-up (a runnable
	 * queued just as its idle handler ends waits for the next one), so this queues empty ones
	 * until its own has run.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T uiNative(Callable<T> call) throws Exception {
		final Object[] result = new Object[1];
		final Exception[] error = new Exception[1];
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		Display display = display();
		display.asyncExec(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				error[0] = e;
			}
			done.countDown();
		});
		while (!done.await(200, java.util.concurrent.TimeUnit.MILLISECONDS))
			display.asyncExec(() -> {
			});
		if (error[0] != null)
			throw error[0];
		return (T) result[0];
	}

	private static void uiNative(Runnable run) throws Exception {
		uiNative(() -> {
			run.run();
			return null;
		});
	}

	private static byte[] cString(String text) {
		byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		return Arrays.copyOf(bytes, bytes.length + 1);
	}

	private static String javaString(long pointer) {
		byte[] bytes = new byte[C.strlen(pointer)];
		C.memmove(bytes, pointer, bytes.length);
		return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
	}
}
