/*
 * Serves one accepted local-socket connection on its own thread. With guardFlag zero, it reads an
 * 8-byte header that must equal a fixed magic value, replies with the int 6, reads a 4-byte length
 * and then exactly that many request bytes. The bytes go to server.handleRequest and the returned
 * bytes are written back. The streams are passed to closeStreams and the socket is closed in the
 * outer finally, whether or not the exchange succeeds. An early end of stream is ignored silently
 * and other IOExceptions are logged.
 */
package com.welsalio.base;

import android.net.LocalSocket;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

class ConnectionHandler extends Thread {

    final BaseServer server;
    @NonNull
    private final LocalSocket socket;

    private static final String[] messages;

    // Messages are stored XOR-encoded with a repeating five-value key
    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] cArr = encoded[index].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 95;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 36;
                        break;
                }
                cArr[i] = (char) (key ^ cArr[i]);
                i++;
            } while (i < cArr.length);
            decoded[index] = new String(cArr).intern();
        }
        messages = decoded;
    }

    ConnectionHandler(final BaseServer server, final LocalSocket socket) {
        this.server = server;
        this.socket = socket;
    }

    /**
     * Reads exactly size bytes in chunks of at most 8192, growing the buffer as data arrives so
     * that a large declared size is not allocated up front. For size 20000 with full reads, the
     * chunks are 8192, 8192 and 3616. Size 0 returns an empty array, and an early end of stream
     * throws EOFException.
     */
    private static byte[] readRequest(final DataInputStream in, final int size) throws IOException {
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, chunk.length));
        int remaining = size;
        while (remaining > 0) {
            int read = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (read < 0) {
                throw new EOFException();
            }
            buffer.write(chunk, 0, read);
            remaining -= read;
        }
        return buffer.toByteArray();
    }

    @Override
    public void run() {

        try {

            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());

            try {
                // Each request starts with a fixed protocol magic number
                long timestamp = in.readLong();
                // The variable first holds the comparison with the magic value: -1 if below, 0 if
                // equal, 1 if above. Only 0 is accepted. On any other value the header is logged
                // in hex and the connection ends without a reply.
                int byteArraySize = timestamp < 215861493890L ? -1 : timestamp == 215861493890L ? 0 : 1;
                int guard = BaseServer.guardFlag ;
                if(guard == 0) {
                    if (byteArraySize != 0) {
                        String errorLog = String.format(messages[0], Long.toHexString(timestamp));
                        Log.w(BaseServer.getLogTag(server), errorLog);
                        return;
                    }
                    // The 6 is written before the length is read, so the client must wait for it
                    // before sending the length and body. A negative length ends the connection
                    // without calling handleRequest.
                    out.writeInt(6);
                    byteArraySize = in.readInt();
                }
                if (byteArraySize < 0) {
                    return;
                }
                byte[] request = readRequest(in, byteArraySize);
                byte[] response = server.handleRequest(request);
                // The response is written as raw bytes with no length prefix, so the client learns
                // its end only when the connection closes.
                out.write(response);

            } finally {
                BaseServer.closeStreams(new Closeable[]{in, out});
            }
        } catch (final EOFException ignored) {
        } catch (final IOException e) {
            Log.e(BaseServer.getLogTag(server), messages[1], e);
        } finally {
            try {

                socket.close();
            } catch (final IOException ignored) {
            }
        }
    }
}
