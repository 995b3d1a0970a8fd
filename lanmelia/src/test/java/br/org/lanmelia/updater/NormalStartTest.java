/*
 * Runs the program end to end through its Swing windows. Before each test, the shipped base
 * directory is copied into a temporary folder, its config is pointed at a StubServer on a free
 * local port, and the JVM's HTTP proxy properties are aimed at that same server. Tests start the
 * program on a background thread, poll with await for windows, buttons and option panes, and click
 * through the event thread. Static GeneralProperties fields and the proxy properties are reset
 * before each test and cleared after it, and every window is disposed, because all tests share one
 * JVM. One test runs this class's main in a child JVM started in the base directory.
 */
package br.org.lanmelia.updater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.org.lanmelia.splinker.Control;
import br.org.lanmelia.splinker.SpLinker;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.gui.AboutDialog;
import br.org.lanmelia.splinker.gui.MainWindowNew;
import br.org.lanmelia.splinker.gui.ProxyLogin;
import br.org.lanmelia.splinker.gui.install.SettingMapFields;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StubServer;

/**
 * The normal start of a configured base directory (run.count > 0), against the stub server as
 * the JVM's proxy: update offered and downloaded, main window with its Control, its menus, and a
 * negative run count.
 */
public class NormalStartTest {

	/**
	 * Gives each test fresh folders, which are deleted after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File base;
	/**
	 * The StubServer's state directory: tests put update files under state/web and read mirror
	 * records back from state/mirror.
	 */
	private File state;
	private StubServer stub;

	@Before
	public void setUp() throws Exception {
		base = tmp.newFolder("splinker");
		state = tmp.newFolder("state");
		// Port 0 lets the system pick a free port, and getPort reports it only after start, so
		// configure and proxy must come after this call.
		stub = new StubServer(0, state);
		stub.start();
		configure(base, stub.getPort(), 1);
		// These fields are static and survive from test to test in one JVM, so they go back to
		// starting values here.
		GeneralProperties.loaded = false;
		GeneralProperties.comm = null;
		GeneralProperties.ACCESSION_CODE = "";
		GeneralProperties.PROXY_HOST = null;
		GeneralProperties.PROXY_PORT = null;
		// With the JVM proxy on the stub, a plain http request to any host, such as
		// update-host.example, reaches the stub, which answers by path alone.
		proxy(stub.getPort());
	}

	@After
	public void tearDown() throws Exception {
		// Disposal runs on the event thread, and invokeAndWait makes sure the windows are gone
		// before the stub stops and the next test begins.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		stub.stop();
		for (String p : new String[] { "http.proxyHost", "http.proxyPort", "http.proxyUser", "http.proxyPassword" })
			System.clearProperty(p);
	}

	/** A copy of the shipped base directory, configured for the collection HERB-0001. */
	static void configure(File base, int port, int runCount) throws Exception {
		// Resolved against the process working directory, so the shipped directory must sit beside
		// the directory the tests run in.
		Path from = new File("../splinker").toPath();
		try (Stream<Path> s = Files.walk(from)) {
			// Files.walk yields both directories and files; only files are copied, each after
			// createDirectories makes its parent, which createDirectories returns for the resolve.
			for (Path p : (Iterable<Path>) s::iterator)
				if (!Files.isDirectory(p))
					Files.copy(p, Files.createDirectories(base.toPath().resolve(from.relativize(p)).getParent())
							.resolve(p.getFileName()));
		}
		File config = new File(base, "config");
		File control = new File(config, "control.dat");
		// Works only if control.dat holds exactly "run.count = 0"; otherwise nothing changes. With
		// runCount 1 the line becomes "run.count = 1", which the negative test replaces again.
		write(control, read(control).replace("run.count = 0", "run.count = " + runCount));
		// Both the mirror and the central URL point at the stub's port, where /mirror and /central
		// are its SOAP paths.
		write(new File(config, "mirror.dat"), "uri = urn:mirror\nurl = http://127.0.0.1:" + port
				+ "/mirror\naccession_code = HERB-0001\nbatchsize = 300\n");
		write(new File(config, "central.dat"), "uri = urn:central\nurl = http://127.0.0.1:" + port + "/central\n");
		write(new File(config, "access.dat"), "type = Text\n");
		write(new File(config, "text.dat"), "file = " + new File(base, "data/records.txt") + "\nencoding = ISO-8859-1\n");
		write(new File(config, "info.dat"), "institution_code = INST\ninstitution_name = Instituto\n"
				+ "colection_code = HERBX\ncolection_name = Herbario Exemplo\ncontact_name = Ana\n"
				+ "contact_email = ana@example.org\nurl = http://www.example.org\nstatus_on_server = 1\n");
		new File(base, "data").mkdirs();
		// Written after text.dat names it; a pipe-separated header and one record.
		write(new File(base, "data/records.txt"), "CatalogNumber|ScientificName\n1|Ilex paraguariensis\n");
	}

	static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Test
	public void newerVersionIsOfferedAndDownloadedIntoTheBaseDirectory() throws Exception {
		// ISO-8859-1 bytes, so the byte-for-byte check at the end compares the same bytes the stub
		// serves.
		byte[] pkg = "new spLinker".getBytes(StandardCharsets.ISO_8859_1);
		// The stub serves state/web by path, so these files answer /update/version.txt and
		// /update/splinker-6.1.zip whatever host the request names.
		File web = new File(state, "web/update");
		web.mkdirs();
		write(new File(web, "version.txt"),
				"version = 6.1\npackage = http://www.update-host.example/update/splinker-6.1.zip\n");
		Files.write(new File(web, "splinker-6.1.zip").toPath(), pkg);

		startSpLinker();
		click(await(() -> button(res("L072"), true)));
		JButton ok = await(() -> button("Ok", true));
		assertArrayEquals(pkg, Files.readAllBytes(new File(base, "splinker-6.1.zip").toPath()));
		// After the download, the test expects no L001 button, no main window, and the Ok dialog
		// still showing.
		assertNull(button(res("L001"), true));
		assertNull(showing(MainWindowNew.class));
		assertTrue(ok.isShowing());
	}

	/** proxy.dat names the stub: ProxyLogin's OK sets the JVM's proxy, then the main window. */
	@Test
	public void noUpdateOpensTheMainWindowWithItsControl() throws Exception {
		// The proxy is cleared so that only ProxyLogin's OK can set it again, which the two
		// asserts below check.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		write(new File(base, "config/proxy.dat"), "proxyhost = 127.0.0.1\nproxyport = " + stub.getPort() + "\n");

		startSpLinker();
		click(await(() -> find(showing(ProxyLogin.class), JButton.class, "OK")));
		MainWindowNew w = await(() -> showing(MainWindowNew.class));
		assertEquals("127.0.0.1", System.getProperty("http.proxyHost"));
		assertEquals(String.valueOf(stub.getPort()), System.getProperty("http.proxyPort"));
		// Read by reflection because the field is private; get(null) works because it is static.
		Field control = MainWindowNew.class.getDeclaredField("f_control");
		control.setAccessible(true);
		assertTrue(control.get(null) instanceof Control);
		assertTrue(w.getTitle().contains("HERBX - Herbario Exemplo"));
		// Returns null while the splash is still displayable, so await keeps polling until it is
		// disposed.
		await(() -> SpLinker.initW.isDisplayable() ? null : true);
		assertEquals("HERB-0001", GeneralProperties.ACCESSION_CODE);
		assertTrue(read(new File(base, "log/splinker.log")).contains("No newer version than 6.0"));
	}

	@Test
	public void changeMappingWithTheAccessCodeSavesMapDat() throws Exception {
		// Tab-separated, with accented names written as ISO-8859-1 bytes.
		write(new File(base, "data/records.txt"), "tombo\tlocalização\n1\tSão José\n");
		MainWindowNew w = startMainWindow();
		click(menuItem(w, res("LMap")));
		answer("HERB-0001");
		SettingMapFields editor = await(() -> find(w, SettingMapFields.class, null));
		JTable table = find(editor, JTable.class, null);
		// There is no bound on the loop, so it relies on the table having a row whose first column
		// is Locality.
		int row = 0;
		while (!"Locality".equals(table.getValueAt(row, 0)))
			row++;
		final int r = row;
		SwingUtilities.invokeAndWait(() -> {
			table.editCellAt(r, 1);
			((JTextField) table.getEditorComponent()).setText("localização");
		});
		// invokeAndWait rather than click, so the save has finished before map.dat is read.
		SwingUtilities.invokeAndWait(() -> find(editor, JButton.class, "Salvar Alterações").doClick());
		String map = read(new File(base, "config/map.dat"));
		assertTrue(map.contains("Locality = localização"));
		assertTrue(map.contains("CatalogNumber = "));

		// the accented column is found and its value reaches the mirror byte for byte
		click(menuItem(w, res("LUpdateMirror")));
		await(() -> button("Ok", true));
		// The stub keeps one record a line in ISO-8859-1, so "São José" matches only if the
		// accented bytes came through unchanged.
		assertTrue(read(new File(state, "mirror/HERB-0001.txt")).contains("|São José|"));
	}

	@Test
	public void aWrongAccessCodeOpensNoEditor() throws Exception {
		MainWindowNew w = startMainWindow();
		click(menuItem(w, res("LMap")));
		answer("ZOO-0002");
		JOptionPane invalid = await(() -> optionPane(res("LAccessCodeInvalid")));
		click(find(invalid, JButton.class, null));
		// optionPane(null) matches any showing pane, so this waits until every dialog has closed.
		await(() -> optionPane(null) == null ? true : null);
		assertNull(find(w, SettingMapFields.class, null));
	}

	/** Help > FAQ reads the working directory, so the program runs in a child JVM started there. */
	@Test
	public void helpMenuShowsFaqAndAboutAndExitEndsTheProgram() throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		// Falls back to java.class.path when the surefire property is absent.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// The child gets ISO-8859-1 as its default charset, the stub as its proxy, this class as
		// its main class, and the base path as its argument.
		Process p = new ProcessBuilder(java, "-cp", cp, "-Dfile.encoding=ISO-8859-1", "-Dhttp.proxyHost=127.0.0.1",
				"-Dhttp.proxyPort=" + stub.getPort(), getClass().getName(), base.getPath())
				.directory(base).redirectErrorStream(true).start();
		assertTrue("program did not end", p.waitFor(60, TimeUnit.SECONDS));
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// main ends with status 3 after a 20-second sleep, so an exit value of 0 shows that Exit
		// ended the child first.
		assertEquals(out, 0, p.exitValue());
		// The +5 skips the five characters of "FAQ<<".
		String faq = out.substring(out.indexOf("FAQ<<") + 5, out.indexOf(">>FAQ"));
		String shipped = read(new File("../splinker/perguntasFrequentes.txt"));
		// The shipped FAQ must hold a ç, so the comparison below also checks the accented text
		// survives both charsets.
		assertTrue(shipped, shipped.contains("ç"));
		assertEquals(shipped.trim(), faq.trim());
		assertTrue(out, out.contains("ABOUT<<") && out.contains("HERBX - Herbario Exemplo"));
	}

	/** The child of the test above: the user's clicks on Help > FAQ, Help > About and Exit. */
	public static void main(String[] args) throws Exception {
		SpLinker.main(args);
		MainWindowNew w = await(() -> showing(MainWindowNew.class));
		click(menuItem(w, res("LQuestion")));
		JFrame faq = await(() -> {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && res("LQuestionTitle").equals(f.getTitle()))
					return (JFrame) f;
			return null;
		});
		// An autoflushing UTF-8 stream, independent of the child's ISO-8859-1 default, to match
		// the parent's UTF-8 decoding.
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		out.println("FAQ<<" + find(faq, JTextArea.class, null).getText() + ">>FAQ");
		click(menuItem(w, res("LAbout")));
		AboutDialog about = await(() -> showing(AboutDialog.class));
		List<String> labels = new ArrayList<String>();
		for (JLabel l : all(about, JLabel.class))
			labels.add(l.getText());
		out.println("ABOUT<<" + labels);
		click(find(about, JButton.class, "OK"));
		await(() -> about.isShowing() ? null : true);
		click(menuItem(w, res("LExit")));
		// If Exit fails to end the JVM within 20 s, status 3 makes the parent's exit-value
		// assertion fail.
		Thread.sleep(20000);
		System.exit(3);
	}

	@Test
	public void negativeRunCountIsReportedAndNothingStarts() throws Exception {
		File control = new File(base, "config/control.dat");
		// Replaces the "run.count = 1" that setUp wrote.
		write(control, read(control).replace("run.count = 1", "run.count = -1"));
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		// Captures standard error for the check below; the finally block restores it even if main
		// throws.
		System.setErr(new PrintStream(err, true));
		try {
			// Called on this thread, unlike startSpLinker, so the checks below run after main
			// returns.
			SpLinker.main(new String[] { base.getPath() });
		} finally {
			System.setErr(stderr);
		}
		assertTrue(err.toString().contains("Invalid RUN_COUNT: -1"));
		assertTrue(read(new File(base, "log/splinker.log")).contains("Invalid RUN_COUNT: -1"));
		assertFalse(SpLinker.initW.isDisplayable());
		for (Window w : Window.getWindows())
			assertFalse(w.toString(), w.isShowing());
	}

	@Test
	public void unreachableUpdateHostOpensTheMainWindow() throws Exception {
		// Binding port 0 and closing it leaves a port with nothing listening, so connections
		// through this proxy are refused.
		ServerSocket s = new ServerSocket(0);
		int dead = s.getLocalPort();
		s.close();
		// Without SpLinker.main, GeneralProperties is built directly and Updater is driven by hand
		// with a throwaway splash frame.
		new GeneralProperties(new String[] { base.getPath() });
		proxy(dead);
		JFrame splash = new JFrame();
		// invokeAndWait, so update() has finished on the event thread before the asserts.
		SwingUtilities.invokeAndWait(() -> new Updater(new String[] { base.getPath() }, splash).update());
		assertNotNull(showing(MainWindowNew.class));
		assertFalse(splash.isDisplayable());
		assertTrue(read(new File(base, "log/splinker.log")).contains("No update information"));
	}

	// ---- helpers ----

	private void startSpLinker() {
		// Runs on its own thread so the test thread stays free to poll and click.
		new Thread(() -> SpLinker.main(new String[] { base.getPath() })).start();
	}

	private MainWindowNew startMainWindow() throws Exception {
		startSpLinker();
		return await(() -> showing(MainWindowNew.class));
	}

	/** Types the answer into the showing input dialog and presses its OK (the first button). */
	private static void answer(String text) throws Exception {
		// The pane is found by its message; the first JButton in it is taken as OK.
		JOptionPane pane = await(() -> optionPane(res("LAccessCodeInsert")));
		SwingUtilities.invokeAndWait(() -> find(pane, JTextField.class, null).setText(text));
		click(find(pane, JButton.class, null));
	}

	/**
	 * A null message matches the first pane in any showing dialog.
	 */
	private static JOptionPane optionPane(String message) {
		for (JDialog d : windows(JDialog.class))
			for (JOptionPane p : all(d, JOptionPane.class))
				if (message == null || message.equals(p.getMessage()))
					return p;
		return null;
	}

	static String res(String key) {
		return GeneralProperties.res.getString(key);
	}

	/**
	 * Polls every 50 ms for up to 15 s. A null result means "not yet", so a condition is written
	 * to return null while false and any non-null value once true.
	 */
	static <T> T await(Callable<T> c) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			T t = c.call();
			if (t != null)
				return t;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static void click(AbstractButton b) {
		// invokeLater, so a click that opens a modal dialog does not block the test thread.
		SwingUtilities.invokeLater(b::doClick);
	}

	static <T extends Window> List<T> windows(Class<T> type) {
		List<T> l = new ArrayList<T>();
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				l.add(type.cast(w));
		return l;
	}

	/**
	 * The first match in Window.getWindows order, or null.
	 */
	static <T extends Window> T showing(Class<T> type) {
		List<T> l = windows(type);
		return l.isEmpty() ? null : l.get(0);
	}

	/** A showing button with this text, enabled or not as asked. */
	static JButton button(String text, boolean enabled) {
		for (Window w : windows(Window.class))
			for (JButton b : all(w, JButton.class))
				if (text.equals(b.getText()) && b.isEnabled() == enabled)
					return b;
		return null;
	}

	static JMenuItem menuItem(JFrame w, String text) {
		for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++)
			for (int j = 0; j < w.getJMenuBar().getMenu(i).getItemCount(); j++)
				if (text.equals(w.getJMenuBar().getMenu(i).getItem(j).getText()))
					return w.getJMenuBar().getMenu(i).getItem(j);
		throw new AssertionError("no menu item " + text);
	}

	/** The first component of the type (with this text, for buttons, when text is given). */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		// A null container gives null, so find(showing(...), ...) inside await keeps polling until
		// the window appears.
		if (c == null)
			return null;
		for (T t : all(c, type))
			if (text == null || text.equals(((AbstractButton) t).getText()))
				return t;
		return null;
	}

	/**
	 * Depth-first, each component listed before its descendants.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> l = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				l.add(type.cast(k));
			if (k instanceof Container)
				l.addAll(all((Container) k, type));
		}
		return l;
	}

	/**
	 * ISO-8859-1 maps each byte to one char and back, so read and write round-trip any bytes
	 * unchanged.
	 */
	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
	}

	static void write(File f, String s) throws Exception {
		Files.write(f.toPath(), s.getBytes(StandardCharsets.ISO_8859_1));
	}
}
