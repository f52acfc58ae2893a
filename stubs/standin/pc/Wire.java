// Classroom PC stand-in (not app code): byte helpers shared by its sockets. The transfer socket
// and the remote desktop use little-endian ints, the projection socket big-endian ones.
package standin.pc;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

final class Wire {

    private Wire() {
    }

    static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] b = new byte[length];
        new DataInputStream(in).readFully(b);
        return b;
    }

    /** Reads four bytes, or returns null at a clean end of stream before the first byte. */
    static byte[] readFourOrEnd(InputStream in) throws IOException {
        int first = in.read();
        if (first < 0) {
            return null;
        }
        byte[] b = new byte[4];
        b[0] = (byte) first;
        int off = 1;
        while (off < 4) {
            int n = in.read(b, off, 4 - off);
            if (n < 0) {
                throw new EOFException("stream ended inside a packet type");
            }
            off += n;
        }
        return b;
    }

    static int le(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    static byte[] le(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    static int be(byte[] b, int at) {
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }

    static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) {
            n += p.length;
        }
        byte[] out = new byte[n];
        int at = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, at, p.length);
            at += p.length;
        }
        return out;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
