/*
 * Offers the calls of an HTTP connection and of a server socket's accept, but passes each request
 * and response through numbered files in one directory. On the client side, getOutputStream takes
 * the next number and writes the method line, the headers and a blank line; the caller then writes
 * the body, and closing the stream publishes it as NNN.client. getResponseCode, getHeaderField and
 * getInputStream wait for NNN.server and parse its status line and headers. On the server side,
 * accept takes the next number, waits for NNN.client and returns a socket whose streams read that
 * file and write NNN.server. The client must call getOutputStream before any response getter,
 * because they share lastFileId.
 */
package eu.elnovel.gaia.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Alternative {
    private String method;
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Highest file number seen so far. The constructor seeds it from existing files, so numbering
     * continues across instances.
     */
    private int lastFileId = 0;
    private File directory = null;
    private int responseCode;
    private InputStream connectionInputStream = null;

    private static byte[] newLineArray = new byte[] { (byte) 0x0D, (byte) 0x0A };
    private static byte[] colonArray = new byte[] { (byte) 0x20, (byte) 0x3A, (byte) 0x20 };

    public Alternative() {
        directory = new File("d:/communication");

        if (!directory.exists()) {
            directory.mkdirs();
        }

        File[] files = directory.listFiles();

        if (files != null) {
            for (File file : files) {
                String name = file.getName();

                if (!name.endsWith(".tmp")) {
                    // The number is the name up to the first dot, so '012.client' gives 12.
                    // Non-numeric names are reported and skipped, and '.tmp' files are ignored.
                    int dot = name.indexOf('.');
                    String n = dot < 0 ? name : name.substring(0, dot);
                    try {
                        int idx = Integer.parseInt(n);
                        if (lastFileId < idx) {
                            lastFileId = idx;
                        }
                    } catch (NumberFormatException nfe) {
                        System.out.println("Invalid communication file name: " + name);
                    }
                }
            }
        }
    }

    public void setRequestMethod(String method) {
        this.method = method;
    }

    public void addRequestProperty(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Like the other setters, connect and disconnect, this does nothing; the file exchange needs
     * none of these settings.
     */
    public void setDoOutput(boolean value) {

    }

    public void setDoInput(boolean value) {

    }

    public void setUseCaches(boolean value) {

    }

    public void setAllowUserInteraction(boolean value) {

    }

    public void connect() {
    }

    public void disconnect() {

    }

    public int getResponseCode() {
        parseInput();
        return responseCode;
    }

    public String getHeaderField(String key) {
        parseInput();
        return headers.get(key);
    }

    public OutputStream getOutputStream() {
        // Each request takes a new number, and the matching response file uses the same number.
        lastFileId++;
        File output = createFile(lastFileId, "client");
        // Written under a temporary name and renamed on close, so a peer polling for the numbered
        // file never sees it half written.
        File tmp = new File(directory, "client.tmp");

        OutputStream out = null;

        try {
            out = new MyOutputStream(tmp, output);
            out.write(method.getBytes());
            out.write(newLineArray);

            Iterator<String> it = headers.keySet().iterator();

            while (it.hasNext()) {
                String key = it.next();
                String value = headers.get(key);
                out.write(key.getBytes());
                out.write(colonArray);
                out.write(value.getBytes());
                out.write(newLineArray);
            }

            out.write(newLineArray);
            // Cleared so parseInput can fill the same map with the response headers.
            headers.clear();

            return out;
        } catch (Exception nfe) {
            throw new RuntimeException(nfe);
        }
    }

    public InputStream getInputStream() {
        parseInput();
        return connectionInputStream;
    }

    private void parseInput() {
        // Parses only once per instance: after the first call the stream is set, and later calls
        // return at once.
        if (connectionInputStream == null) {
            File inputFile = createFile(lastFileId, "server");
            waitForFile(inputFile);

            try {
                connectionInputStream = new FileInputStream(inputFile);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            String line = readLine(connectionInputStream);

            int space = line.indexOf(' ');
            // Takes the three chars after the first space: 'V 404 Not Found' has its space at 1,
            // giving substring(2, 5) = '404'.
            line = line.substring(space + 1, space + 4);

            try {
                responseCode = Integer.parseInt(line);
            } catch (NumberFormatException nfe) {
                throw new RuntimeException(nfe);
            }

            while (true) {
                line = readLine(connectionInputStream);

                // An empty line ends the headers. readLine also returns an empty string at end of
                // stream, so a file without a blank line still ends the loop.
                if ("".equals(line)) {
                    break;
                }

                int colon = line.indexOf(':');

                // Lines without a colon, or with one at index 0, are skipped; key and value are
                // trimmed.
                if (colon > 0) {
                    String key = line.substring(0, colon).trim();
                    String value = line.substring(colon + 1).trim();
                    headers.put(key, value);
                }
            }
        }
    }

    private String readLine(InputStream is) {
        int c;
        StringBuilder sb = new StringBuilder();

        try {
            // Reads one byte at a time and casts it to a char, so each byte maps to one char. One
            // byte value is dropped and another ends the line.
            while ((c = is.read()) != -1) {
                if (c == 13) {
                    continue;
                }

                if (c == 10) {
                    break;
                }

                sb.append((char) c);
            }
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }

        return sb.toString();
    }

    private File createFile(int index, String ext) {
        String name = Integer.toString(index);

        // Zero-pads to three digits: 7 gives '007.client', 42 gives '042.server', and 1234 stays
        // '1234.client'.
        if (index < 10) {
            name = "00" + name;
        } else if (index < 100) {
            name = "0" + name;
        }

        name += "." + ext;

        return new File(directory, name);
    }

    private void waitForFile(File file) {
        System.out.println("Waiting for file " + file.getAbsolutePath());

        // Polls every 100 ms with no time limit; an interrupt restores the flag and throws.
        while (!file.exists()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new RuntimeException(e);
            }
        }
    }

    public Socket accept() {
        // Advances the same counter the client side uses, so accepted requests are read in number
        // order.
        lastFileId++;

        File inputFile = createFile(lastFileId, "client");
        waitForFile(inputFile);

        File outputFile = createFile(lastFileId, "server");

        return new MySocket(inputFile, outputFile);
    }

    private class MyOutputStream extends FileOutputStream {
        private File file;
        private File target;

        public MyOutputStream(File file, File target) throws FileNotFoundException {
            super(file);
            this.file = file;
            this.target = target;
        }

        @Override
        public void close() throws IOException {
            super.close();
            // The rename publishes the finished file under its numbered name.
            file.renameTo(target);
        }
    }

    /**
     * Never connected; only the two stream getters are overridden, and each call opens a new
     * stream on its file.
     */
    private class MySocket extends Socket {
        private File input;
        private File output;

        public MySocket(File input, File output) {
            this.input = input;
            this.output = output;
        }

        @Override
        public InputStream getInputStream() {
            try {
                return new FileInputStream(input);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public OutputStream getOutputStream() {
            File tmp = new File(directory, "server.tmp");

            try {
                return new MyOutputStream(tmp, output);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
