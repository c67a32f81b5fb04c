/*
 * Serves requests on an Android local socket named socketPrefix plus socketSuffix; subclasses turn
 * request bytes into response bytes in handleRequest. The constructor calls resume, which opens
 * the socket and starts a ListenerTask thread. pause stops that listener, and destroy pauses and
 * then closes the socket. Both states are held in nulls: a null serverSocket means destroyed and a
 * null listener means paused. Most branches also depend on the static guardFlag, and the comments
 * below describe the path taken when it is zero. The static package accessors give the other
 * classes of the package this class's private socket and log tag.
 */
package com.welsalio.base;

import android.net.LocalServerSocket;
import android.support.annotation.NonNull;
import android.util.Log;

import com.welsalio.sqlite.xray.google.fbs.Table;

import java.io.Closeable;
import java.io.IOException;

public abstract class BaseServer {

    /**
     * Each method reads this once into a local. When it is non-zero, the constructor flips
     * Table.e, closeStreams returns before closing anything, and destroy skips closing the socket.
     */
    public static int guardFlag;

    /**
     * Format strings for the log calls, picked by fixed index.
     */
    private static final String[] messages;

    // Messages are stored XOR-encoded with a repeating five-value key
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] cArr = encoded[index].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 75;
                        break;
                    default:
                        key = 121;
                        break;
                }
                cArr[i] = (char) (key ^ cArr[i]);
                i++;
            } while (i < cArr.length);
            decoded[index] = new String(cArr).intern();
        }
        messages = decoded;
    }

    @NonNull
    private final String socketSuffix;
    @NonNull
    private final String socketPrefix;
    @NonNull
    private final String logTag;

    private LocalServerSocket serverSocket;
    private ListenerTask listener;


    /**
     * resume is called here, so a newly built server has already tried to open its socket and
     * start listening by the time the constructor returns.
     */
    protected BaseServer(@NonNull final String socketSuffix, @NonNull final String socketPrefix,
                         @NonNull final String logTag) {
        int guard = guardFlag;
        this.socketSuffix = socketSuffix;
        this.socketPrefix = socketPrefix;
        this.logTag = logTag;
        resume();
        if (guard != 0) {
            Table.e = !Table.e;
        }
    }


    /**
     * ConnectionHandler calls this on its own thread for each connection, so calls can overlap.
     * The returned array is written straight back to the client and must not be null.
     */
    @NonNull
    protected abstract byte[] handleRequest(@NonNull byte[] request);

    /**
     * If the name cannot be bound, the IOException is logged and serverSocket stays null, so the
     * server still counts as destroyed.
     */
    private void openSocket() {
        String socketName = socketPrefix + socketSuffix;
        try {
            serverSocket = new LocalServerSocket(socketName);
            String logFormat = logTag;
            int argCount = 4;
            // When guardFlag is zero, the info line is written only if the tag is loggable at
            // INFO, and it is formatted with the tag and socket name.
            if (guardFlag == 0) {
                if(!Log.isLoggable(logTag, Log.INFO)){
                    return;
                }
                logFormat = messages[1];
                argCount = 2;
            }
            Object[] args = new Object[argCount];
            args[0] = logTag;
            args[1] = socketName;
            Log.i(logTag, String.format(logFormat, args));
        } catch (IOException e) {
            String errorLog = String.format(messages[0], socketSuffix, socketSuffix);
            Log.e(logTag, errorLog, e);
        }
    }

    static String getLogTag(BaseServer instance) {
        return instance.logTag;
    }

    static LocalServerSocket getServerSocket(BaseServer instance) {
        return instance.serverSocket;
    }

    /**
     * Each non-null resource is closed in turn, and close failures are ignored so one failure does
     * not stop the rest.
     */
    static void closeStreams(@NonNull final Closeable... resources) {
        int guard = guardFlag;
        for (final Closeable resource : resources) {
            if (guard != 0) {
                return;
            }
            if (resource != null) {
                try {
                    resource.close();
                } catch (final IOException ignored) {
                }
            }
        }
    }

    /**
     * The listener is stopped before the socket is closed. serverSocket is then set to null, so
     * isDestroyed becomes true and a later resume opens a new socket.
     */
    public void destroy() {
        pause();

        if ((guardFlag == 0) && !isDestroyed()) {
            try {
                String destroyed = messages[3];
                serverSocket.close();
                serverSocket = null;
                Log.i(logTag, String.format(destroyed, logTag));
            } catch (IOException e) {
                Log.e(logTag, String.format(messages[2], logTag), e);
            }
        }
    }

    public boolean isDestroyed() {
        return serverSocket == null;
    }

    public boolean isPaused() {
        return listener == null;
    }

    /**
     * On a destroyed server this only logs. On a running one it shuts the listener down and sets
     * it to null, which isPaused reads as paused.
     */
    public void pause() {
        int guard = guardFlag;

        if (isDestroyed()) {
           if (guard == 0) {
                Log.i(logTag, String.format(messages[4], logTag));
           }
           return;
        }
        if (guard == 0 && isPaused()) {
            return;
        }

        listener.shutdown();
        listener = null;
    }

    /**
     * With guardFlag zero, resume reopens the socket if the server was destroyed. It starts a
     * listener only when none is running, so repeated calls never start a second thread.
     */
    public void resume() {
        int guard = guardFlag;
        if (guard == 0) {
            if (isDestroyed()) {
                openSocket();
            }
            if (!isPaused()) {
                return;
            }
        } else if (!isDestroyed()) {
            return;
        }
        startListener();
    }

    /**
     * The listener runs on a new thread. Any Throwable from building or starting it is logged, not
     * thrown.
     */
    private void startListener() {
        try {
            listener = new ListenerTask(this, null);
            (new Thread(listener)).start();
        } catch (Throwable th) {
            Log.e(logTag, String.format(messages[5], logTag), th);
        }
    }
}
