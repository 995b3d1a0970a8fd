/*
 * Stand-in for three outside servers the program talks to, in one process on 127.0.0.1:
 * - the central service (SOAP at /central, namespace urn:central): getServer, verifyBackup,
 *   getMappingProfiles, BackupConfigCentral, and GET /central/backupConfig/ACRONYM/FILE;
 * - the regional mirror (SOAP at /mirror, namespace urn:mirror): getCollectionData,
 *   getRepositoryStatus, insertRecords, deleteRecords, removeAll;
 * - the web: any GET, in proxy form (absolute URI, whatever the host) or origin form, is
 *   answered by its path from <stateDir>/web/ or the shipped classpath resources web/.
 * Collections come from collections.txt and mapping models from models.txt (classpath, or the
 * same names under the state directory). State is kept as plain files under the state
 * directory: mirror/<code>.txt (one record a line, field|...|id) and backup/<ACRONYM>/<name>.dat,
 * in ISO-8859-1 like the program's own files.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answers the program's SOAP calls and file requests over HTTP, one request at a time because
 * handle is synchronized. A POST to /central or /mirror is parsed as an rpc SOAP envelope:
 * arguments given by href are looked up among the Body's other entries, base64 values are decoded,
 * and the list goes to central or mirror by operation name. An unknown operation, or any exception
 * while parsing or answering, replies with the string -1. Each mirror call reads the collection's
 * whole record file into a map keyed by the number after the last '|', applies the change, and
 * writes the file back in id order, so getRepositoryStatus answers count;highest id (ids 3 and 9
 * give 2;9). Other requests are served as files, and a HEAD gets the headers only.
 */
public class StubServer {

    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final int port;
    private final File stateDir;
    private HttpServer server;

    public StubServer(int port, File stateDir) {
        this.port = port;
        this.stateDir = stateDir;
    }

    public void start() throws IOException {
        stateDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java stubs.StubServer PORT STATE_DIR");
            System.exit(2);
        }
        StubServer s = new StubServer(Integer.parseInt(args[0]), new File(args[1]));
        s.start();
        System.out.println("Stub server on http://127.0.0.1:" + s.getPort() + "/ (state in "
                + s.stateDir.getAbsolutePath() + ")");
    }

    // -- HTTP ----------------------------------------------------------------------------------

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // getPath() is the path of an absolute URI too, so proxy-form requests land here alike.
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equals("POST")
                    && (path.equals("/central") || path.equals("/mirror"))) {
                String reply = soap(path.substring(1), body);
                send(ex, reply.contains("<soapenv:Fault>") ? 500 : 200, "text/xml; charset=utf-8",
                        reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/central") || path.equals("/mirror")) {
                send(ex, 200, "text/plain", ("SOAP endpoint urn:" + path.substring(1) + "\n")
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = web(path);
                if (file == null) {
                    send(ex, 404, "text/plain", "Not found\n".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".html") || path.equals("/") ? "text/html"
                            : "text/plain", file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : data.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
        ex.close();
    }

    /** The file a GET path names, or null. */
    private byte[] web(String path) throws IOException {
        if (path.contains("..") || path.contains("\\")) {
            return null;
        }
        String[] part = path.split("/");
        if (path.startsWith("/central/backupConfig/") && part.length == 5) {
            File f = new File(stateDir, "backup/" + part[3] + "/" + part[4]);
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        if (path.equals("/") || path.isEmpty()) {
            path = "/index.html";
        }
        try (InputStream in = open("web" + path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** A data file from the state directory if it is there, else from the classpath. */
    private InputStream open(String name) throws IOException {
        File f = new File(stateDir, name);
        if (f.isFile()) {
            return new FileInputStream(f);
        }
        return StubServer.class.getClassLoader().getResourceAsStream(name);
    }

    private List<String> lines(String name) throws IOException {
        List<String> result = new ArrayList<>();
        try (InputStream in = open(name)) {
            if (in != null) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
                    if (!line.isBlank() && !line.startsWith("#")) {
                        result.add(line);
                    }
                }
            }
        }
        return result;
    }

    // -- SOAP ----------------------------------------------------------------------------------

    /** Parses an rpc/encoded SOAP 1.1 request and answers it; any fault in the request gives -1. */
    private String soap(String service, byte[] body) {
        String op = "unknown";
        String result;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            Element bodyEl = null;
            for (Element e : children(doc.getDocumentElement())) {
                if (e.getLocalName().equals("Body")) {
                    bodyEl = e;
                }
            }
            List<Element> entries = children(bodyEl);
            Element call = entries.get(0);
            op = call.getLocalName();
            if (!("urn:" + service).equals(call.getNamespaceURI())) {
                // no service of that URI at this endpoint
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                        + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                        + "<soapenv:Body><soapenv:Fault><faultcode>soapenv:Client</faultcode>"
                        + "<faultstring>No service " + escape(String.valueOf(call.getNamespaceURI()))
                        + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>";
            }
            List<String> args = new ArrayList<>();
            for (Element arg : children(call)) {
                args.add(value(arg, entries));
            }
            result = service.equals("central") ? central(op, args) : mirror(op, args);
        } catch (Exception e) {
            result = "-1";
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"" + XSI + "\">"
                + "<soapenv:Body><ns1:" + op + "Response"
                + " soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\""
                + " xmlns:ns1=\"urn:" + service + "\">"
                + "<return xsi:type=\"xsd:string\">" + escape(result) + "</return>"
                + "</ns1:" + op + "Response></soapenv:Body></soapenv:Envelope>";
    }

    private static List<Element> children(Node n) {
        List<Element> result = new ArrayList<>();
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) {
                result.add((Element) c);
            }
        }
        return result;
    }

    /** An argument's value: multiRefs followed, base64Binary decoded as ISO-8859-1 bytes. */
    private static String value(Element arg, List<Element> entries) {
        String href = arg.getAttribute("href");
        if (href.startsWith("#")) {
            for (Element e : entries) {
                if (e.getAttribute("id").equals(href.substring(1))) {
                    arg = e;
                }
            }
        }
        if ("true".equals(arg.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        String type = arg.getAttributeNS(XSI, "type");
        String text = arg.getTextContent();
        if (type.endsWith(":base64Binary") || type.endsWith(":base64")) {
            return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.ISO_8859_1);
        }
        return text;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("\r", "&#13;");
    }

    /** The collection line of an access code: code;acronym;regional server name;metadata. */
    private String[] collection(String code) throws IOException {
        for (String line : lines("collections.txt")) {
            String[] c = line.split(";", 4);
            if (c.length == 4 && c[0].equals(code)) {
                return c;
            }
        }
        return null;
    }

    private String central(String op, List<String> args) throws IOException {
        String[] c = args.isEmpty() ? null : collection(args.get(0));
        switch (op) {
            case "getServer":
                if (c == null) {
                    return "<response></response>";
                }
                return "<response><server url=\"http://127.0.0.1:" + getPort() + "/mirror\" uri=\"urn:mirror\">"
                        + escape(c[2]) + "</server></response>";
            case "verifyBackup":
                if (c == null) {
                    return "-1";
                }
                String[] kept = new File(stateDir, "backup/" + c[1]).list();
                return c[1] + ";" + (kept != null && kept.length > 0);
            case "getMappingProfiles":
                StringBuilder xml = new StringBuilder("<profiles>");
                for (String line : lines("models.txt")) {
                    String[] m = line.trim().split("\\s+");
                    xml.append("<profile name=\"").append(escape(m[0])).append("\">");
                    for (int i = 1; i < m.length; i++) {
                        xml.append("<configfile url=\"http://127.0.0.1:").append(getPort())
                                .append("/models/").append(m[0]).append('/').append(m[i]).append("\"/>");
                    }
                    xml.append("</profile>");
                }
                return xml.append("</profiles>").toString();
            case "BackupConfigCentral":
                c = args.size() == 3 ? collection(args.get(2)) : null;
                String name = args.get(0);
                if (c == null || name == null || !name.matches("[A-Za-z0-9_-]+")) {
                    return "-1";
                }
                File dir = new File(stateDir, "backup/" + c[1]);
                dir.mkdirs();
                String content = args.get(1) == null ? "" : args.get(1);
                Files.write(new File(dir, name + ".dat").toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                return "1";
            default:
                return "-1";
        }
    }

    // -- Mirror --------------------------------------------------------------------------------

    private String mirror(String op, List<String> args) throws IOException {
        String[] c = args.isEmpty() ? null : collection(args.get(0));
        if (c == null) {
            return "-1";
        }
        File file = new File(stateDir, "mirror/" + c[0] + ".txt");
        TreeMap<Long, String> records = readRecords(file);
        int count = 0;
        switch (op) {
            case "getCollectionData":
                return c[3];
            case "getRepositoryStatus":
                return records.size() + ";" + (records.isEmpty() ? 0 : records.lastKey());
            case "insertRecords":
                if (args.size() != 2 || args.get(1) == null) {
                    return "-1";
                }
                Map<Long, String> add = new TreeMap<>();
                for (String line : args.get(1).split("\r?\n")) {
                    if (!line.isEmpty()) {
                        Long id = id(line.substring(line.lastIndexOf('|') + 1));
                        if (id == null) {
                            return "-1";
                        }
                        add.put(id, line);
                        count++;
                    }
                }
                if (count == 0) {
                    return "-1";
                }
                records.putAll(add);
                break;
            case "deleteRecords":
                if (args.size() != 2 || args.get(1) == null) {
                    return "-1";
                }
                List<Long> ids = new ArrayList<>();
                for (String line : args.get(1).split("\r?\n")) {
                    if (!line.isBlank()) {
                        Long id = id(line.trim());
                        if (id == null) {
                            return "-1";
                        }
                        ids.add(id);
                    }
                }
                if (ids.isEmpty()) {
                    return "-1";
                }
                for (Long id : ids) {
                    if (records.remove(id) != null) {
                        count++;
                    }
                }
                break;
            case "removeAll":
                count = records.size();
                records.clear();
                break;
            default:
                return "-1";
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), records.values(), StandardCharsets.ISO_8859_1);
        return String.valueOf(count);
    }

    private static Long id(String s) {
        return s.matches("[0-9]{1,18}") ? Long.valueOf(s) : null;
    }

    private static TreeMap<Long, String> readRecords(File file) throws IOException {
        TreeMap<Long, String> records = new TreeMap<>();
        if (file.isFile()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)) {
                if (!line.isEmpty()) {
                    records.put(Long.valueOf(line.substring(line.lastIndexOf('|') + 1)), line);
                }
            }
        }
        return records;
    }
}
