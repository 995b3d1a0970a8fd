/*
 * Runs the main window's menu commands end to end against a stub server, then checks the stub's
 * mirror files, the local data files and control.dat. Each test copies the shipped base directory
 * into a temporary folder and writes config files that point at the stub. open() builds the window
 * and its Control as the Updater does. Commands start from menu items found by their resource text
 * and end in finished(), which waits for Control to stop and clicks the progress dialog's Ok.
 * GeneralProperties statics carry state between program and test; open() reloads them and some
 * tests set them directly.
 */
package br.org.lanmelia.splinker.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.org.lanmelia.splinker.Control;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.InfoAccess;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StubServer;

/**
 * The main window's commands (Control) run from its menus against the stub server.
 */
public class MainWindowCommandsTest {

	/**
	 * Holds the stub's state folder, the copied base directory and the source text file, all
	 * deleted by JUnit after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Keeps uploaded records under state/mirror/<accession code>.txt and backups under
	 * state/backup/<collection code>, the paths the assertions read.
	 */
	private StubServer stub;
	private File base;
	private File config;
	private File source;
	/**
	 * Assigned on the event thread inside open() and read afterwards from the test thread.
	 */
	private MainWindowNew window;
	private Control control;

	@Before
	public void setUp() throws Exception {
		// Created with port 0; getPort() gives the real port, which every URL written into the
		// config files uses.
		stub = new StubServer(0, tmp.newFolder("state"));
		stub.start();
		base = tmp.newFolder("base");
		// Each test edits its own copy, so config changes never reach ../splinker.
		copy(new File("../splinker").toPath(), base.toPath());
		config = new File(base, "config");
		new File(base, "data").mkdirs();
		new File(base, "log").mkdirs();
		// Lives outside the base directory; source() rewrites it, and text.dat names its absolute
		// path.
		source = new File(tmp.getRoot(), "colecao.txt");
		// 1 is the run count the wizard leaves after an install (see WizardTest.assertConfigured).
		setProperty("control.dat", "run.count", "1");
		// Batches of two make even four records take several round trips to the mirror.
		mirrorDat("HERB-0001", 2);
		write("access.dat", "type = Text\n");
		textDat("", "");
		// A second central.dat is written later only by the backup test, which changes CENTRAL_URI
		// instead.
		write("central.dat", "url = http://127.0.0.1:" + stub.getPort() + "/central\nuri = urn:central\n");
		// Maps the two columns source() writes, cat and name, so each mirror record holds those
		// two values.
		setProperty("map.dat", "CatalogNumber", "cat");
		setProperty("map.dat", "ScientificName", "name");
	}

	@After
	public void tearDown() throws Exception {
		// invokeAndWait makes sure every window and modal dialog of this test is gone before the
		// next test starts.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
		// Only the backup test sets these; clearing them lets later tests connect directly.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		stub.stop();
	}

	// -- commands -------------------------------------------------------------------------------

	@Test
	public void updateMirrorSendsEveryRecordThenOnlyTheChanges() throws Exception {
		source("C1\tAus aus", "C2\tBus bus", "C3\tCus cus", "C4\tDus dus");
		open();
		// Returns the progress dialog's last message, read before Ok closes it.
		String msg = run("LUpdateMirror");
		assertTrue(msg, msg.startsWith(res("L066")));
		TreeMap<String, String> first = mirror("HERB-0001");
		assertEquals("[C1,Aus aus, C2,Bus bus, C3,Cus cus, C4,Dus dus]", first.values().toString());
		// Status 0 follows a finished update; the cancel test shows 1 after an interrupted one.
		assertEquals("0", control("repository.status"));
		assertEquals("4", control("repository.num.records"));

		// one changed, one removed, one added
		source("C1\tAus aus", "C2\tBus novus", "C4\tDus dus", "C5\tEus eus");
		msg = run("LUpdateMirror");
		// Both counts are 2: C2's old row and C3 leave, while C2's new row and C5 arrive.
		assertTrue(msg, msg.contains(res("L057") + "2 ") && msg.contains("2 " + res("L067")));
		TreeMap<String, String> second = mirror("HERB-0001");
		// Values come in id order. C1 and C4 keep ids 1 and 4, and the changed C2 and the new C5
		// sort after 4, so they took new ids.
		assertEquals("[C1,Aus aus, C4,Dus dus, C2,Bus novus, C5,Eus eus]", second.values().toString());
		// the unchanged records were not sent again
		assertEquals(first.headMap("2").toString(), second.headMap("2").toString());
		assertEquals(first.get("4"), second.get("4"));
		// 4 - 2 + 2 = 4.
		assertEquals("4", control("repository.num.records"));
		// rep.txt holds one line per record the mirror holds.
		assertEquals(4, lines(new File(base, "data/rep.txt")).size());
	}

	@Test
	public void cleanMirrorRemovesEveryRecord() throws Exception {
		source("C1\tAus aus", "C2\tBus bus", "C3\tCus cus");
		open();
		run("LUpdateMirror");
		assertEquals(3, mirror("HERB-0001").size());

		// Clean asks for confirmation in a box other than the progress dialog, whose Ok is clicked
		// next.
		click(menu("LCleanMirror"));
		click(button("Ok", false));
		String msg = finished();
		assertTrue(msg, msg.contains(res("L057") + "3 "));
		assertEquals(0, mirror("HERB-0001").size());
		// The clean deletes rep.txt and resets both counters to 0.
		assertFalse(new File(base, "data/rep.txt").exists());
		assertEquals("0", control("repository.last.id"));
		assertEquals("0", control("repository.num.records"));

		// A second clean of an empty mirror ends with the L056 message instead of a count.
		click(menu("LCleanMirror"));
		click(button("Ok", false));
		assertEquals(res("L056"), finished());
	}

	@Test
	public void updateMetadataFillsInfoAndAbout() throws Exception {
		open();
		assertEquals(res("L053"), run("LUpdateMetaData"));
		// The metadata command also shows an AboutDialog, hidden at the end on the event thread.
		Window about = waitFor(w -> w instanceof AboutDialog && w.isVisible());
		// Collection code and name come from the stub's metadata, which the command also writes
		// into info.dat.
		assertTrue(window.getTitle(), window.getTitle().endsWith("HERBX - Colecao de Plantas Exemplo"));
		assertTrue(new String(Files.readAllBytes(new File(config, "info.dat").toPath()), StandardCharsets.ISO_8859_1)
				.contains("colection_name = Colecao de Plantas Exemplo"));
		SwingUtilities.invokeAndWait(() -> about.setVisible(false));
	}

	@Test
	public void cancelStopsAnUpdateAndTheNextOneRecovers() throws Exception {
		// 3000 records with batches of two take many round trips, leaving time to cancel part way.
		String[] records = new String[3000];
		for (int i = 0; i < records.length; i++)
			records[i] = "C" + (10000 + i) + "\tSpecies " + i;
		source(records);
		open();
		click(menu("LUpdateMirror"));
		// some batches of two taken, the source far from exhausted
		File held = new File(tmp.getRoot(), "state/mirror/HERB-0001.txt");
		// The predicate ignores its window and only polls the stub's file until it passes 1000
		// bytes.
		waitFor(w -> held.length() > 1000);
		// what the mirror took is on disk, so a crash can be repaired
		int took = mirror("HERB-0001").size();
		// Each record the mirror took is already in tmp.txt, so tmp.txt has at least as many
		// lines.
		assertTrue("took " + took, lines(new File(base, "data/tmp.txt")).size() >= took);
		click(dialog().cancelButton);
		assertEquals(res("L152"), finished());
		int sent = mirror("HERB-0001").size();
		// Cancel lands strictly between 0 and 3000 records, and rep.txt agrees with the mirror.
		assertTrue("sent " + sent, sent > 0 && sent < records.length);
		assertEquals(sent, lines(new File(base, "data/rep.txt")).size());
		// Status 1 marks the interrupted update that the next run must finish.
		assertEquals("1", control("repository.status"));

		// A batch size larger than the 3000 records.
		mirrorDat("HERB-0001", 5000);
		String msg = run("LUpdateMirror");
		assertTrue(msg, msg.startsWith(res("L066")));
		assertEquals(records.length, mirror("HERB-0001").size());
		assertEquals("0", control("repository.status"));
	}

	@Test
	public void backupThenRestoreTheTickedFiles() throws Exception {
		// Routes the program's HTTP through the stub acting as a proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.getPort()));
		open();
		// nothing kept yet, and a central service that fails the question
		click(menu("LRestore"));
		click(button(res("L142"), false));
		assertEquals(res("L158"), finished());
		// urn:mirror as the central URI makes the central call fail; urn:central is put back at
		// once.
		GeneralProperties.CENTRAL_URI = "urn:mirror";
		click(menu("LRestore"));
		click(button(res("L142"), false));
		assertEquals(res("L158"), finished());
		GeneralProperties.CENTRAL_URI = "urn:central";

		// The non-ASCII letter goes to disk as one ISO-8859-1 byte, the encoding read() compares
		// in.
		write("info.dat", "colection_code = HERBX\ncolection_name = Herbário\n");
		String info = read("info.dat");
		String map = read("map.dat");
		String mirror = read("mirror.dat");
		assertEquals(res("L155"), run("LBackup"));
		// The backup lands under state/backup/HERBX, HERBX being the colection_code in info.dat.
		assertEquals(map, new String(Files.readAllBytes(new File(tmp.getRoot(), "state/backup/HERBX/map.dat").toPath()),
				StandardCharsets.ISO_8859_1));

		// Changes three local files so the restore has something to undo.
		write("info.dat", "colection_code = HERBX\n");
		setProperty("map.dat", "Genus", "genero");
		mirrorDat("HERB-0001", 7);
		// The two clicks toggle those check boxes; the outcome is that map.dat and info.dat come
		// back and mirror.dat keeps its edit.
		click(menu("LRestore"));
		click(button("mirror.dat", false));
		click(button("info.dat", false));
		click(button(res("L142"), false));
		assertEquals(res("L157"), finished());
		assertEquals(map, read("map.dat"));
		// read() is ISO-8859-1: the same chars are the same bytes
		assertEquals(info, read("info.dat"));
		assertFalse(mirror.equals(read("mirror.dat")));
		assertTrue(read("mirror.dat").contains("batchsize = 7"));

		// a file missing from the backup fails the restore
		new File(tmp.getRoot(), "state/backup/HERBX/info.dat").delete();
		click(menu("LRestore"));
		click(button("info.dat", false));
		click(button(res("L142"), false));
		assertEquals(res("L158"), finished());
	}

	// -- rules --------------------------------------------------------------------------------

	@Test
	public void textSourceFilterKeepsMatchingRecordsBack() throws Exception {
		// Records whose status field matches ^x$ are kept out of the mirror, so C2 is dropped.
		textDat("status", "/^x$/");
		write(source, "status\tcat\tname\nok\tC1\tAus aus\nx\tC2\tBus bus\nok\tC3\tCus cus\n");
		open();
		run("LUpdateMirror");
		assertEquals("[C1,Aus aus, C3,Cus cus]", mirror("HERB-0001").values().toString());

		// the filter in the last column, left empty
		write(source, "cat\tname\tstatus\nC1\tAus aus\tok\nC2\tBus bus\tx\nC3\tCus cus\t\n");
		String msg = run("LUpdateMirror");
		assertTrue(msg, msg.startsWith(res("L066")));
		assertEquals("[C1,Aus aus, C3,Cus cus]", mirror("HERB-0001").values().toString());
	}

	@Test
	public void databaseSourceThroughOdbc() throws Exception {
		// An H2 database file inside the temporary folder.
		String url = "jdbc:h2:" + new File(tmp.getRoot(), "colecao").getAbsolutePath();
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table especimes (cat varchar(20), name varchar(80))");
			// mirror() drops empty fields, so C3, which has a null name, shows as just C3.
			s.execute("insert into especimes values ('C2', 'Bus bus'), ('C1', 'Aus aus'), ('C3', null)");
		}
		// A system property named after the colecao DSN that db.dat uses carries the URL of the
		// database made above.
		System.setProperty("odbc.colecao", url);
		write("access.dat", "type = DB\n");
		write("db.dat", "driver = sun.jdbc.odbc.JdbcOdbcDriver\nurl = jdbc:odbc:colecao\nuser = sa\npasswd = \n"
				+ "query = from especimes\n");
		open();
		String msg = run("LUpdateMirror");
		assertTrue(msg, msg.startsWith(res("L066")));
		assertEquals("[C1,Aus aus, C2,Bus bus, C3]", mirror("HERB-0001").values().toString());
	}

	@Test
	public void interruptedTransactionIsRepairedAndAMismatchRefused() throws Exception {
		source("C1\tAus aus", "C2\tBus bus", "C3\tCus cus");
		open();
		run("LUpdateMirror");
		File rep = new File(base, "data/rep.txt");
		String held = lines(rep).toString();

		// a record the mirror never got, in a transaction left open
		Files.write(rep.toPath(), "C9|\tnever sent|99\n".getBytes(StandardCharsets.ISO_8859_1),
				java.nio.file.StandardOpenOption.APPEND);
		setProperty("control.dat", "repository.status", "1");
		GeneralProperties.REPOSITORY_STATUS = 1;
		String msg = run("LUpdateMirror");
		assertTrue(msg, msg.startsWith(res("L066")));
		// The repair removes the unsent line, so rep.txt is back to its three lines.
		assertEquals(held, lines(rep).toString());
		assertEquals("0", control("repository.status"));

		// the local repository lost a record: no update until the mirror is cleaned
		List<String> kept = lines(rep);
		kept.remove(0);
		Files.write(rep.toPath(), kept, StandardCharsets.ISO_8859_1);
		source("C1\tAus aus", "C2\tBus bus", "C3\tCus cus", "C4\tDus dus");
		assertEquals(res("L141"), run("LUpdateMirror"));
		assertEquals(3, mirror("HERB-0001").size());
		// FailRepositoryConsistency tells the user too
		click(waitForButton("Ok", w -> !(w instanceof ProgressDialog) && w.isVisible() && find(w,
				c -> c instanceof JTextArea && ((JTextArea) c).getText().equals(res("L141"))) != null));
	}

	@Test
	public void unknownAccessionCodeIsReported() throws Exception {
		// A code the stub does not know; the message is L060 followed by "-1)" and no mirror file
		// is created.
		mirrorDat("NOPE-9999", 2);
		source("C1\tAus aus");
		open();
		assertEquals(res("L060") + "-1)", run("LUpdateMirror"));
		assertFalse(new File(tmp.getRoot(), "state/mirror/NOPE-9999.txt").exists());
	}

	// -- helpers ------------------------------------------------------------------------------

	private static String res(String key) {
		return GeneralProperties.res.getString(key);
	}

	/** Loads the base directory and opens the main window as the Updater does. */
	private void open() throws Exception {
		// GeneralProperties statics outlive a test, so the proxy is cleared before the base
		// directory is loaded again.
		GeneralProperties.PROXY_HOST = null;
		GeneralProperties.PROXY_PORT = null;
		// Loads the base directory into GeneralProperties' statics, which the window and Control
		// then read.
		new GeneralProperties(new String[] { base.getAbsolutePath() });
		// MainWindowNew's static f_progress is set back to null by reflection before a new window
		// is built.
		Field progress = MainWindowNew.class.getDeclaredField("f_progress");
		progress.setAccessible(true);
		progress.set(null, null);
		// invokeAndWait returns only once window and control are set.
		SwingUtilities.invokeAndWait(() -> {
			window = new MainWindowNew(GeneralProperties.logger, GeneralProperties.info,
					new InfoAccess(GeneralProperties.logger, GeneralProperties.DIR_CONFIG + "access.dat", "|"),
					GeneralProperties.info_mirror);
			control = new Control(window);
			window.setControl(control);
			window.setVisible(true);
		});
	}

	/** Runs a menu command and clicks the progress dialog's Ok at its end. */
	private String run(String key) throws Exception {
		// The click is posted with invokeLater, so a modal box opened by the command does not
		// block the test thread.
		click(menu(key));
		return finished();
	}

	/** Waits for the command's end; returns the progress dialog's last message and closes it. */
	private String finished() throws Exception {
		ProgressDialog d = dialog();
		// Polls Control; the predicate ignores its argument, but it is only tested while at least
		// one window exists, which the main window ensures.
		waitFor(w -> !control.isRunning());
		// An empty task flushes queued event-thread work, so the dialog's last message and its Ok
		// state are set before they are read.
		SwingUtilities.invokeAndWait(() -> { });
		String msg = d.messageText.getText();
		assertTrue(msg, d.okButton.isEnabled());
		click(d.okButton);
		// Waits until Ok has closed the dialog, so the next command opens a fresh one.
		waitFor(w -> !d.isVisible());
		return msg;
	}

	private ProgressDialog dialog() throws Exception {
		return (ProgressDialog) waitFor(w -> w instanceof ProgressDialog && w.isVisible());
	}

	private JMenuItem menu(String key) {
		// Searches only the top level of each menu; getItem gives null for separators, hence the
		// check.
		for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
			JMenu m = window.getJMenuBar().getMenu(i);
			for (int j = 0; j < m.getItemCount(); j++)
				if (m.getItem(j) != null && m.getItem(j).getText().equals(res(key)))
					return m.getItem(j);
		}
		throw new AssertionError("no menu item " + key);
	}

	private static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** A button or check box with that text in a window other than the progress dialog. */
	private AbstractButton button(String text, boolean any) throws Exception {
		// All callers pass false, which keeps the progress dialog's own Ok out of the search.
		return waitForButton(text, w -> w.isVisible() && (any || !(w instanceof ProgressDialog)));
	}

	private AbstractButton waitForButton(String text, Predicate<Window> where) throws Exception {
		// Only a JButton or JCheckBox that is showing and whose text equals the one given.
		Predicate<Component> named = c -> (c instanceof JButton || c instanceof JCheckBox)
				&& text.equals(((AbstractButton) c).getText()) && c.isShowing();
		// Waits for a window that matches, then searches it again for the component.
		Window w = waitFor(x -> where.test(x) && find(x, named) != null);
		return (AbstractButton) find(w, named);
	}

	/**
	 * Depth first, testing the component itself before its children.
	 */
	private static Component find(Component c, Predicate<Component> p) {
		if (p.test(c))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component f = find(child, p);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Polls the windows (or any condition) for up to 60 s. */
	private static Window waitFor(Predicate<Window> p) throws Exception {
		// Deadline of 60 s with a 20 ms pause between passes over every window.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (p.test(w))
					return w;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** The stub mirror's records by id: the non-empty fields joined by commas. */
	private TreeMap<String, String> mirror(String code) throws Exception {
		TreeMap<String, String> records = new TreeMap<>();
		File f = new File(tmp.getRoot(), "state/mirror/" + code + ".txt");
		for (String line : f.exists() ? lines(f) : new ArrayList<String>()) {
			// Splits on "|" and takes the last field as the id: "C1|Aus aus|1" gives id 1 with
			// value "C1,Aus aus". A missing file gives an empty map.
			List<String> fields = new ArrayList<>(Arrays.asList(line.split("\\|")));
			String id = fields.remove(fields.size() - 1);
			fields.removeIf(String::isEmpty);
			records.put(id, String.join(",", fields));
		}
		return records;
	}

	private void source(String... records) throws Exception {
		// A header row cat and name, then one tab-separated record per line.
		write(source, "cat\tname\n" + String.join("\n", records) + "\n");
	}

	private void mirrorDat(String code, int batch) throws Exception {
		write("mirror.dat", "uri = urn:mirror\nurl = http://127.0.0.1:" + stub.getPort() + "/mirror\naccession_code = "
				+ code + "\nbatchsize = " + batch + "\n");
	}

	private void textDat(String field, String regexp) throws Exception {
		// Names the source file by absolute path and reads it as ISO-8859-1.
		write("text.dat", "file = " + source.getAbsolutePath() + "\nencoding = ISO-8859-1\nfilter_field = " + field
				+ "\nfilter_regexp = " + regexp + "\n");
	}

	private String control(String key) throws Exception {
		Properties p = new Properties();
		// Reads control.dat again on each call, so it sees what the last command wrote.
		p.load(new java.io.FileInputStream(new File(config, "control.dat")));
		return p.getProperty(key);
	}

	/** Sets key = value in a config file, in place. */
	private void setProperty(String file, String key, String value) throws Exception {
		// Replaces each line matching key\s*=, so "run.count = 0" becomes "run.count = 1". A key
		// with no line in the file is not added.
		StringBuilder text = new StringBuilder();
		for (String line : lines(new File(config, file)))
			text.append(line.matches(key + "\\s*=.*") ? key + " = " + value : line).append('\n');
		write(file, text.toString());
	}

	private String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(config, file).toPath()), StandardCharsets.ISO_8859_1);
	}

	private void write(String file, String text) throws Exception {
		write(new File(config, file), text);
	}

	private static void write(File f, String text) throws Exception {
		// Overwrites the whole file in ISO-8859-1.
		Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static List<String> lines(File f) throws Exception {
		// A mutable copy, so callers can remove lines.
		return new ArrayList<>(Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1));
	}

	private static void copy(Path from, Path to) throws Exception {
		// Files.walk gives a directory before its contents, so each parent exists before its files
		// are copied.
		try (java.util.stream.Stream<Path> all = Files.walk(from)) {
			for (Path p : (Iterable<Path>) all::iterator) {
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(t);
				else
					Files.copy(p, t);
			}
		}
	}
}
