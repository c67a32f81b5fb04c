/*
 * Runs the accept loop of a BaseServer's local socket and hands each accepted socket to a new
 * ConnectionHandler thread. shutdown sets a flag that the loop checks before and after each
 * blocking accept. A socket accepted after that gets its streams closed instead. A failed accept
 * ends the loop, and is logged only when not stopped.
 */
package com.welsalio.base;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.util.Log;

import java.io.IOException;

/**
 * Accepts the connections of a BaseServer's socket and serves each one on its own
 * ConnectionHandler thread, until shutdown() is called.
 */
class ListenerTask implements Runnable {

    private final BaseServer server;
    /**
     * Volatile so the loop thread sees a value set by shutdown from another thread.
     */
    private volatile boolean stopped;

    ListenerTask(final BaseServer server, final Object unused) {
        this.server = server;
    }

    @Override
    public void run() {
        LocalServerSocket serverSocket = BaseServer.getServerSocket(server);
        while (!stopped && serverSocket != null) {
            LocalSocket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                if (!stopped) {
                    Log.e(BaseServer.getLogTag(server), "accept", e);
                }
                return;
            }
            if (stopped) {
                BaseServer.closeStreams(socket);
                return;
            }
            new ConnectionHandler(server, socket).start();
        }
    }

    void shutdown() {
        stopped = true;
    }
}
