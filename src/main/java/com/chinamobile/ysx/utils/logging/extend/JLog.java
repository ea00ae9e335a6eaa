package com.chinamobile.ysx.utils.logging.extend;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends log lines to a log host over UDP, one datagram per line, from one background thread.
 */
public class JLog {
    private static final int MAX_DATAGRAM = 65000;
    private final String host;
    private final int port;
    /**
     * A single thread keeps lines in order and lets the socket be made lazily without a lock.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // the sender never keeps the app's process alive
            Thread t = new Thread(r, "JLog");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * The socket is touched only from the sender thread.
     */
    private DatagramSocket socket;

    public JLog(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void log(final String line) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (socket == null) {
                        socket = new DatagramSocket();
                    }
                    byte[] data = line.getBytes(Charset.forName("UTF-8"));
                    // Longer lines are cut at 65000 bytes, which is under the UDP payload limit of
                    // 65507. The cut may split a UTF-8 character.
                    int length = Math.min(data.length, MAX_DATAGRAM);
                    // The host name is resolved again for every line.
                    socket.send(new DatagramPacket(data, length, InetAddress.getByName(host), port));
                } catch (Exception e) {
                    // the log host is best effort: a lost line is dropped
                }
            }
        });
    }
}
