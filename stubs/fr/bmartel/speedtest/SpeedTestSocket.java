// Stand-in for the speed-test client library (not the real one): a small working HTTP client that
// measures one transfer at a time, a download (GET) or an upload (POST), from its bytes and time.
// Both start methods run the transfer on the calling thread.
package fr.bmartel.speedtest;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeedTestSocket {
    private final List<ISpeedTestListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Socket socket;
    private volatile boolean upload, stopped;
    private volatile long bytes, startNanos, endNanos;

    public void addSpeedTestListener(ISpeedTestListener listener) {
        listeners.add(listener);
    }

    /**
     * The library's startDownload and startUpload return at once and transfer on a thread of their
     * own, unlike these.
     */
    public void startDownload(String host, int port, String uri) {
        transfer(host, port, "GET " + uri + " HTTP/1.1\r\nHost: " + host + "\r\nConnection: close\r\n\r\n", false, 0);
    }

    public void startUpload(String host, int port, String uri, int size) {
        transfer(host, port, "POST " + uri + " HTTP/1.1\r\nHost: " + host + "\r\nContent-Length: " + size
                + "\r\nConnection: close\r\n\r\n", true, size);
    }

    public SpeedTestReport getLiveDownloadReport() {
        return new SpeedTestReport(upload ? 0 : rateBit());
    }

    public SpeedTestReport getLiveUploadReport() {
        return new SpeedTestReport(upload ? rateBit() : 0);
    }

    /** Ends the running transfer; its rate so far stays readable. */
    public void forceStopTask() {
        stopped = true;
        if (endNanos == 0) {
            endNanos = System.nanoTime();
        }
        closeSocket();
    }

    public void closeSocket() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void transfer(String host, int port, String request, boolean isUpload, long size) {
        upload = isUpload;
        stopped = false;
        bytes = 0;
        endNanos = 0;
        byte[] buffer = new byte[64 * 1024];
        try (Socket s = new Socket(host, port)) {
            socket = s;
            startNanos = System.nanoTime();
            OutputStream out = s.getOutputStream();
            out.write(request.getBytes(StandardCharsets.US_ASCII));
            while (bytes < size) {
                int n = (int) Math.min(buffer.length, size - bytes);
                out.write(buffer, 0, n);
                progress(n, size);
            }
            out.flush();
            InputStream in = new BufferedInputStream(s.getInputStream());
            String status = readLine(in);
            long length = -1;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    length = Long.parseLong(line.substring(15).trim());
                }
            }
            if (!status.matches("HTTP/1\\.[01] 2\\d\\d.*")) {
                error(SpeedTestError.INVALID_HTTP_RESPONSE, status);
                return;
            }
            for (int n; !isUpload && (n = in.read(buffer)) != -1; ) {
                progress(n, length);
            }
            endNanos = System.nanoTime();
            float rate = rateBit();
            for (ISpeedTestListener listener : listeners) {
                if (isUpload) {
                    listener.onUploadPacketsReceived(bytes, rate, rate / 8);
                } else {
                    listener.onDownloadPacketsReceived(bytes, rate, rate / 8);
                }
            }
        } catch (IOException | RuntimeException e) {
            if (!stopped) {
                error(SpeedTestError.CONNECTION_ERROR, String.valueOf(e.getMessage()));
            }
        }
    }

    private void progress(int n, long total) {
        bytes += n;
        float percent = total > 0 ? 100f * bytes / total : 0;
        SpeedTestReport report = new SpeedTestReport(rateBit());
        for (ISpeedTestListener listener : listeners) {
            if (upload) {
                listener.onUploadProgress(percent, report);
            } else {
                listener.onDownloadProgress(percent, report);
            }
        }
    }

    private void error(SpeedTestError error, String message) {
        for (ISpeedTestListener listener : listeners) {
            if (upload) {
                listener.onUploadError(error, message);
            } else {
                listener.onDownloadError(error, message);
            }
        }
    }

    private float rateBit() {
        long end = endNanos != 0 ? endNanos : System.nanoTime();
        return end > startNanos ? bytes * 8f * 1e9f / (end - startNanos) : 0;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
