/*
 * Starts the first-run wizard through SpLinker.main on a fresh copy of the base directory and
 * drives it step by step against the stub server. Every step is an internal frame on
 * FirstRunning.initWindow's desktop pane. The road helpers chain toProxyStep, toCentralStep,
 * toAccessCode, toModels and then importModel or newModel, each clicking Next and waiting for the
 * next frame. setUp puts GeneralProperties statics back and routes the JVM's HTTP through the
 * stub. Clicks are posted to the event thread and the waits poll it, so the wizard's handlers run
 * between checks. Assertions read the files under config and the statics the wizard set.
 */
package br.org.lanmelia.splinker.gui.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.org.lanmelia.splinker.SpLinker;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.gui.ProxyLogin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import stubs.StubServer;

/**
 * The first-run wizard, started by SpLinker.main on a fresh copy of the shipped base
 * directory and driven by its buttons against the stub server. Each run stops at FInstalation,
 * whose OK ends the program.
 */
public class WizardTest {

    /**
     * Holds the stub's state and the base directory; each test fails after 120 s, which is longer
     * than one 60 s wait.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    @Rule public Timeout timeout = Timeout.seconds(120);

    StubServer stub;
    File state;
    File base;
    /**
     * The stub's central URL, typed into the wizard and expected back in central.dat.
     */
    String central;

    @Before
    public void setUp() throws Exception {
        state = tmp.newFolder("state");
        stub = new StubServer(0, state);
        stub.start();
        central = "http://127.0.0.1:" + stub.getPort() + "/central";
        base = tmp.newFolder("splinker");
        // Copies over any file already present, since REPLACE_EXISTING is given.
        copy(new File("../splinker").toPath(), base.toPath());
        // The fixed hosts of the connectivity checks and of the backup reach the stub through
        // the JVM's proxy setting.
        jvmProxy(String.valueOf(stub.getPort()));
        // Statics left by an earlier test are set back to the values of a fresh start.
        GeneralProperties.loaded = false;
        GeneralProperties.PROXY_HOST = null;
        GeneralProperties.PROXY_PORT = null;
        GeneralProperties.PROXY_ENABLED = false;
        GeneralProperties.ACCESS_TYPE = GeneralProperties.TYPE_TEXT;
        GeneralProperties.ACCESSION_CODE = "";
    }

    @After
    public void tearDown() throws Exception {
        // Disposes every window, including the wizard's own, before the next test.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
        // Clears the JVM proxy and Axis's cached settings too.
        jvmProxy(null);
        stub.stop();
    }

    // ---- welcome box -----------------------------------------------------------------------

    @Test
    public void firstRunPreparesBaseDirectoryAndOpensWizard() throws Exception {
        // After the welcome box: config, data and log exist, and the four files are empty (length
        // 0).
        URLProxy proxy = toProxyStep();
        for (String d : new String[] { "config", "data", "log" })
            assertTrue(d, new File(base, d).isDirectory());
        for (String f : new String[] { "central.dat", "mirror.dat", "access.dat", "proxy.dat" })
            assertEquals(f, 0, new File(base, "config/" + f).length());
        assertEquals(GeneralProperties.res.getString("L122"), proxy.getTitle());
    }

    // ---- proxy step ------------------------------------------------------------------------

    @Test
    public void proxyThatAnswersAsksLoginAndSetsProxy() throws Exception {
        URLProxy proxy = toProxyStep();
        // Clears the JVM proxy so the only proxy is the one typed into the step.
        jvmProxy(null);
        set(proxy.jTextFieldProxy, "127.0.0.1");
        set(proxy.jTextFieldPort, String.valueOf(stub.getPort()));
        click(proxy.jButtonNext);
        // The stub answers as a proxy, so ProxyLogin appears; its OK with an empty login moves on
        // to the central step.
        ProxyLogin login = waitFor(() -> window(ProxyLogin.class));
        click(button(login, "OK"));
        frame(URLCentral.class);
        // The step wrote the typed proxy into the JVM properties and enabled it in
        // GeneralProperties.
        assertEquals("127.0.0.1", System.getProperty("http.proxyHost"));
        assertEquals(String.valueOf(stub.getPort()), System.getProperty("http.proxyPort"));
        assertEquals("", GeneralProperties.PROXY_LOGIN);
        assertTrue(GeneralProperties.PROXY_ENABLED);
    }

    @Test
    public void proxyStepRejectsHalfFilledFieldsBadPortsAndSilentHosts() throws Exception {
        URLProxy proxy = toProxyStep();
        // Three pairs refused: an empty host, port 1024, and a port from freePort() with nothing
        // listening. Each brings the L124 box, keeps the step and leaves PROXY_HOST null.
        String[][] bad = { { "", String.valueOf(stub.getPort()) }, { "127.0.0.1", "1024" },
                { "127.0.0.1", String.valueOf(freePort()) } };
        for (String[] b : bad) {
            set(proxy.jTextFieldProxy, b[0]);
            set(proxy.jTextFieldPort, b[1]);
            click(proxy.jButtonNext);
            click(messageButton(GeneralProperties.res.getString("L124"), "OK"));
            assertTrue(b[0] + ":" + b[1], proxy.isVisible());
            assertEquals(null, GeneralProperties.PROXY_HOST);
        }
        // The central step never opened.
        assertFalse(onEdt(() -> frameOrNull(URLCentral.class) != null));
    }

    // ---- central service step --------------------------------------------------------------

    @Test
    public void centralStepPrefilledFromCentralDatOpensAccessCode() throws Exception {
        // central.dat is written before main runs, so the step opens with its values filled in.
        Files.write(new File(base, "config/central.dat").toPath(),
                ("url = " + central + "\nuri = urn:central\n").getBytes(StandardCharsets.ISO_8859_1));
        URLCentral c = toCentralStep();
        assertEquals(central, c.jTextFieldURL.getText());
        assertEquals("urn:central", c.jTextFieldURI.getText());
        // Blanking the static shows that Next itself stores the URL.
        GeneralProperties.CENTRAL_URL = "";
        click(c.jButtonNext);
        frame(InformAccessCode.class);
        assertEquals(central, GeneralProperties.CENTRAL_URL);
        assertEquals("urn:central", GeneralProperties.CENTRAL_URI);
    }

    @Test
    public void silentCentralServiceAndBadAccessCodeKeepTheirStep() throws Exception {
        URLCentral c = toCentralStep();
        // The typed URL uses a free port; with the proxy cleared the request goes straight to it
        // and fails with L124.
        jvmProxy(null);
        set(c.jTextFieldURL, "http://127.0.0.1:" + freePort() + "/central");
        set(c.jTextFieldURI, "urn:central");
        click(c.jButtonNext);
        click(messageButton(GeneralProperties.res.getString("L124"), "OK"));
        assertTrue(c.isVisible());
        assertEquals(null, onEdt(() -> frameOrNull(InformAccessCode.class)));

        // Proxy back on for the access-code step.
        jvmProxy(String.valueOf(stub.getPort()));
        InformAccessCode code = toAccessCode(c);
        set(code.jTextFieldCode, "NONE-9999");
        click(code.jButtonNext);
        click(messageButton(GeneralProperties.res.getString("L097"), "OK"));
        assertTrue(code.isVisible());
        assertEquals("", GeneralProperties.ACCESSION_CODE);
    }

    // ---- access code -----------------------------------------------------------------------

    @Test
    public void accessCodeFindsMirrorAndListsModels() throws Exception {
        FoundModelsFromCentralServer models = toModels();
        // A known code fills the mirror statics and ACRONYM from the stub's answer; the stub
        // offers three models.
        assertEquals("HERB-0001", GeneralProperties.ACCESSION_CODE);
        assertEquals("http://127.0.0.1:" + stub.getPort() + "/mirror", GeneralProperties.MIRROR_URL);
        assertEquals("urn:mirror", GeneralProperties.MIRROR_URI);
        assertEquals("HERBX", InformAccessCode.ACRONYM);
        assertEquals(3, models.jComboBoxModels.getItemCount());
    }

    // ---- restore a backup kept on the central service --------------------------------------

    @Test
    public void backupKeptOnCentralIsRestored() throws Exception {
        // A backup the stub keeps for HERBX; its control.dat is the shipped one with run.count 0
        // turned into 1.
        File kept = new File(state, "backup/HERBX");
        kept.mkdirs();
        String control = new String(Files.readAllBytes(new File(base, "config/control.dat").toPath()),
                StandardCharsets.ISO_8859_1).replace("run.count = 0", "run.count = 1");
        String[][] files = { { "control.dat", control },
                { "mirror.dat", "uri = urn:mirror\nurl = http://127.0.0.1:" + stub.getPort()
                        + "/mirror\naccession_code = HERB-0001\nbatchsize = 300\n" },
                { "central.dat", "uri = urn:central\nurl = " + central + "\n" },
                { "access.dat", "type = Text\n" },
                { "text.dat", "file = colecao.txt\nencoding = ISO-8859-1\n" },
                { "map.dat", "CatalogNumber = tombo\n" } };
        for (String[] f : files)
            Files.write(new File(kept, f[0]).toPath(), f[1].getBytes(StandardCharsets.ISO_8859_1));

        InformAccessCode code = toAccessCode(toCentralStep());
        set(code.jTextFieldCode, "HERB-0001");
        click(code.jButtonNext);
        // A kept backup makes the wizard offer RestoreBackupFromServer before the models.
        RestoreBackupFromServer restore = waitFor(() -> window(RestoreBackupFromServer.class));
        click(restore.jButtonNext);
        finished();
        // Each restored file matches, text for text, what the stub kept.
        for (String[] f : files)
            assertEquals(f[0], f[1], read("config/" + f[0]));
        assertFalse(restore.isDisplayable());
        assertConfigured("Text");
    }

    @Test
    public void declinedBackupGoesToModels() throws Exception {
        // A kept map.dat with a line that must not appear once the restore is declined.
        new File(state, "backup/HERBX").mkdirs();
        Files.write(new File(state, "backup/HERBX/map.dat").toPath(), "Notes = obs\n".getBytes());
        InformAccessCode code = toAccessCode(toCentralStep());
        set(code.jTextFieldCode, "HERB-0001");
        click(code.jButtonNext);
        RestoreBackupFromServer restore = waitFor(() -> window(RestoreBackupFromServer.class));
        click(restore.jButtonCancel);
        frame(FoundModelsFromCentralServer.class);
        assertFalse(restore.isDisplayable());
        assertFalse(read("config/map.dat").contains("obs"));
    }

    // ---- import a model --------------------------------------------------------------------

    @Test
    public void importedTextModel() throws Exception {
        // the model's map.dat begins with a comment
        File map = new File(state, "web/models/Modelo-Texto/map.dat");
        // Serves the stub's bundled Modelo-Texto map.dat from the state folder, with a comment
        // line put in front.
        map.getParentFile().mkdirs();
        Files.write(map.toPath(), ("# Modelo-Texto\n" + new String(StubServer.class
                .getResourceAsStream("/web/models/Modelo-Texto/map.dat").readAllBytes(), StandardCharsets.ISO_8859_1))
                .getBytes(StandardCharsets.ISO_8859_1));
        SelectDatabaseFile file = importModel("Modelo-Texto", SelectDatabaseFile.class);
        // An empty file is enough for the path to be accepted.
        File data = tmp.newFile("colecao.txt");
        set(file.jTextFieldSearchIn, data.getPath());
        click(file.jButtonNext);
        finish(frame(SettingMapFields.class));
        assertConfigured("Text");
        assertEquals(data.getPath(), props("text.dat").getProperty("file"));
        assertEquals("ISO-8859-1", props("text.dat").getProperty("encoding"));
        assertEquals("tombo", props("map.dat").getProperty("CatalogNumber"));
        // 48 keys: Properties skips the added # line, so the comment adds none.
        assertEquals(48, props("map.dat").size());
    }

    @Test
    public void importedDbModel() throws Exception {
        SelectDatabaseDSN dsn = importModel("Modelo-DB", SelectDatabaseDSN.class);
        // An imported DB model brings its own query, so no table name is asked for.
        assertFalse(dsn.jTextFieldTableName.isVisible());
        set(dsn.jTextFieldDSN, "colecao");
        click(dsn.jButtonNext);
        finish(frame(SettingMapFields.class));
        assertConfigured("DB");
        Properties db = props("db.dat");
        assertEquals("FROM especimes", db.getProperty("query"));
        // The DSN colecao becomes the URL jdbc:odbc:colecao.
        assertEquals("jdbc:odbc:colecao", db.getProperty("url"));
        assertEquals("sun.jdbc.odbc.JdbcOdbcDriver", db.getProperty("driver"));
        assertEquals("numero_catalogo", props("map.dat").getProperty("CatalogNumber"));
    }

    // ---- new model -------------------------------------------------------------------------

    @Test
    public void newTextModel() throws Exception {
        // Index 1 of the data-type box leads to the text-file step; newDbModel uses index 2.
        SelectDatabaseFile file = newModel(1, SelectDatabaseFile.class);
        set(file.jTextFieldSearchIn, "/dados/colecao.txt");
        click(file.jButtonNext);
        SettingMapFields map = frame(SettingMapFields.class);
        assertEquals(48, map.jTable1.getRowCount());
        onEdt(() -> {
            // Row 3, column 1 is the value for CatalogNumber; rows left untouched stay empty, as
            // ScientificName shows.
            map.jTable1.setValueAt("tombo", 3, 1);
            return null;
        });
        finish(map);
        assertConfigured("Text");
        assertEquals("/dados/colecao.txt", props("text.dat").getProperty("file"));
        assertEquals("tombo", props("map.dat").getProperty("CatalogNumber"));
        assertEquals("", props("map.dat").getProperty("ScientificName"));

        // the next start reads what the wizard wrote
        GeneralProperties.loaded = false;
        new GeneralProperties(new String[] { base.getPath() });
        assertEquals(1, GeneralProperties.RUN_COUNT);
        assertEquals(central, GeneralProperties.CENTRAL_URL);
        assertEquals("HERB-0001", GeneralProperties.info_mirror.get("accession_code"));
        assertEquals(null, GeneralProperties.PROXY_HOST);
    }

    @Test
    public void newDbModel() throws Exception {
        SelectDatabaseDSN dsn = newModel(2, SelectDatabaseDSN.class);
        set(dsn.jTextFieldLogin, "sa");
        set(dsn.jTextFieldPasswd, "segredo");
        // The password field masks its text.
        assertTrue(dsn.jTextFieldPasswd instanceof JPasswordField);
        set(dsn.jTextFieldDSN, "colecao");
        // Next stays disabled until a table name is typed; the query is built from it.
        assertFalse(dsn.jButtonNext.isEnabled());
        set(dsn.jTextFieldTableName, "especimes");
        click(dsn.jButtonNext);
        finish(frame(SettingMapFields.class));
        assertConfigured("DB");
        Properties db = props("db.dat");
        assertEquals("FROM especimes", db.getProperty("query"));
        assertEquals("jdbc:odbc:colecao", db.getProperty("url"));
        assertEquals("sa", db.getProperty("user"));
        assertEquals("segredo", db.getProperty("passwd"));
    }

    // ---- the wizard's road -------------------------------------------------------------------

    URLProxy toProxyStep() throws Exception {
        // Runs on a fresh base directory, so the welcome box L081 shows; its button with action
        // command "Proximo" opens the proxy step.
        SpLinker.main(new String[] { base.getPath() });
        click(messageButton(GeneralProperties.res.getString("L081"), "Proximo"));
        return frame(URLProxy.class);
    }

    URLCentral toCentralStep() throws Exception {
        URLProxy proxy = toProxyStep();
        // Next with the proxy fields left empty goes straight to the central step.
        click(proxy.jButtonNext);
        return frame(URLCentral.class);
    }

    InformAccessCode toAccessCode(URLCentral c) throws Exception {
        set(c.jTextFieldURL, central);
        set(c.jTextFieldURI, "urn:central");
        click(c.jButtonNext);
        return frame(InformAccessCode.class);
    }

    FoundModelsFromCentralServer toModels() throws Exception {
        InformAccessCode code = toAccessCode(toCentralStep());
        set(code.jTextFieldCode, "HERB-0001");
        click(code.jButtonNext);
        return frame(FoundModelsFromCentralServer.class);
    }

    <T extends JInternalFrame> T importModel(String profile, Class<T> next) throws Exception {
        FoundModelsFromCentralServer models = toModels();
        onEdt(() -> {
            // Selected on the event thread, since Swing state is only changed there.
            models.jComboBoxModels.setSelectedItem(profile);
            return null;
        });
        click(models.jButtonNext);
        return frame(next);
    }

    <T extends JInternalFrame> T newModel(int type, Class<T> next) throws Exception {
        click(toModels().jButtonNewModel);
        SelectSourceDataType source = frame(SelectSourceDataType.class);
        onEdt(() -> {
            source.jComboBoxDataType.setSelectedIndex(type);
            return null;
        });
        click(source.jButtonNext);
        return frame(next);
    }

    void finish(SettingMapFields map) throws Exception {
        click(map.jButtonNext);
        finished();
    }

    void finished() throws Exception {
        // Waits for the visible Frame with the success title, the last window of the wizard.
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isVisible() && w instanceof Frame
                        && ((Frame) w).getTitle().equals("spLinker - Instalado com sucesso"))
                    return w;
            return null;
        });
    }

    void assertConfigured(String type) throws Exception {
        assertEquals("1", props("control.dat").getProperty("run.count"));
        assertEquals(central, props("central.dat").getProperty("url"));
        assertEquals("urn:central", props("central.dat").getProperty("uri"));
        Properties mirror = props("mirror.dat");
        assertEquals("HERB-0001", mirror.getProperty("accession_code"));
        assertEquals("http://127.0.0.1:" + stub.getPort() + "/mirror", mirror.getProperty("url"));
        assertEquals("urn:mirror", mirror.getProperty("uri"));
        assertEquals(type, props("access.dat").getProperty("type"));
    }

    // ---- Swing and file helpers --------------------------------------------------------------

    static void jvmProxy(String port) {
        // Drops all four proxy properties, then sets host and port only when a port is given.
        for (String p : new String[] { "http.proxyHost", "http.proxyPort", "http.proxyUser", "http.proxyPassword" })
            System.clearProperty(p);
        if (port != null) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
        }
        // Axis keeps the proxy settings it first read for the life of the JVM: forget them so the
        // next call reads the current ones.
        try {
            Field cache = org.apache.axis.components.net.TransportClientPropertiesFactory.class
                    .getDeclaredField("cache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked, so a missing cache field fails the test at once.
            throw new IllegalStateException(e);
        }
    }

    static int freePort() throws IOException {
        // The socket closes on return, so nothing listens on that port afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    static <T> T onEdt(Callable<T> c) throws Exception {
        // One-element arrays carry the result and any exception out of the lambda; the exception
        // is rethrown on the calling thread.
        Object[] r = new Object[1];
        Exception[] err = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r[0] = c.call();
            } catch (Exception e) {
                err[0] = e;
            }
        });
        if (err[0] != null)
            throw err[0];
        @SuppressWarnings("unchecked") T t = (T) r[0];
        return t;
    }

    /** Polls on the event thread until the value is there; the click handlers run in between. */
    static <T> T waitFor(Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // A null result means not there yet.
            T t = onEdt(c);
            if (t != null)
                return t;
            Thread.sleep(50);
        }
        throw new AssertionError("not shown in time");
    }

    /** Clicks later on the event thread, so a click that opens a modal dialog does not block. */
    static void click(AbstractButton b) throws Exception {
        // Asserts the button is enabled first, so clicking a disabled button fails the test
        // instead of doing nothing.
        assertTrue(b.getText() + " enabled", onEdt(b::isEnabled));
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Types into a field: the text, then the key release its listeners watch. */
    static void set(JTextField f, String text) throws Exception {
        onEdt(() -> {
            f.setText(text);
            // Key listeners react on release, not to setText, so a release of 'a' is sent straight
            // to each of them after the text is set.
            KeyEvent ev = new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_A, 'a');
            for (KeyListener l : f.getKeyListeners())
                l.keyReleased(ev);
            return null;
        });
    }

    static <T extends Window> T window(Class<T> c) {
        // The first visible window of that class, or null, which keeps waitFor polling.
        for (Window w : Window.getWindows())
            if (c.isInstance(w) && w.isVisible())
                return c.cast(w);
        return null;
    }

    static JButton messageButton(String title, String command) throws Exception {
        // Finds the dialog by title and its button by action command, not by label.
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getTitle().equals(title))
                    return button((Container) w, command);
            return null;
        });
    }

    /**
     * Depth first over the children; c itself is not tested.
     */
    static JButton button(Container c, String command) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && command.equals(((JButton) k).getActionCommand()))
                return (JButton) k;
            if (k instanceof Container) {
                JButton b = button((Container) k, command);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    static <T extends JInternalFrame> T frame(Class<T> c) throws Exception {
        return waitFor(() -> frameOrNull(c));
    }

    static <T extends JInternalFrame> T frameOrNull(Class<T> c) {
        // Null until the wizard's window is visible; component 0 of its content pane is cast to
        // the desktop pane holding the steps.
        if (FirstRunning.initWindow == null || !FirstRunning.initWindow.isVisible())
            return null;
        JDesktopPane desk = (JDesktopPane) FirstRunning.initWindow.getContentPane().getComponent(0);
        for (JInternalFrame f : desk.getAllFrames())
            if (c.isInstance(f) && f.isVisible())
                return c.cast(f);
        return null;
    }

    /**
     * The name is relative to the base directory, as in "config/map.dat".
     */
    String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(base, name).toPath()), StandardCharsets.ISO_8859_1);
    }

    Properties props(String name) throws IOException {
        Properties p = new Properties();
        // Reads a file under config; the stream closes even when load fails.
        try (FileInputStream in = new FileInputStream(new File(base, "config/" + name))) {
            p.load(in);
        }
        return p;
    }

    static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                // Directories come before their contents in the walk; files are copied over any
                // that exist.
                if (Files.isDirectory(p))
                    Files.createDirectories(t);
                else
                    Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
