// Stand-in for the speed-test server that MainActivity names (ping.online.net, port 80), which
// can't be reached here: GET /10Mo.dat serves that file's 10 MB, a POST takes an upload of its
// Content-Length and answers 200. Start: java -cp target/classes server.SpeedTestServer [port]
package server;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Answers HTTP on a daemon thread per accepted connection, reading the request line and headers to
 * the blank line. GET /10Mo.dat sends 160 zeroed 64 KiB chunks, 10485760 bytes; a POST consumes
 * Content-Length bytes, then answers 200; anything else gets 404. Each reply ends the connection.
 */
public class SpeedTestServer {
    static final int FILE_SIZE = 10 * 1024 * 1024;

    public static void main(String[] args) throws IOException {
        serve(new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 80));
    }

    /** Serves on a daemon thread, for a test in the same JVM. */
    public static void start(int port) throws IOException {
        ServerSocket serverSocket = new ServerSocket(port);
        Thread thread = new Thread(() -> serve(serverSocket));
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve(ServerSocket serverSocket) {
        while (true) {
            try {
                Socket client = serverSocket.accept();
                Thread thread = new Thread(() -> answer(client));
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void answer(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String request = readLine(in);
            long length = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    length = Long.parseLong(line.substring(15).trim());
                }
            }
            OutputStream out = s.getOutputStream();
            if (request.startsWith("GET /10Mo.dat ")) {
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + FILE_SIZE + "\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                byte[] chunk = new byte[64 * 1024];
                for (int sent = 0; sent < FILE_SIZE; sent += chunk.length) {
                    out.write(chunk);
                }
            } else if (request.startsWith("POST ")) {
                for (long n = 0; n < length; n++) {
                    if (in.read() == -1) {
                        return;
                    }
                }
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
            } else {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
            }
            out.flush();
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
