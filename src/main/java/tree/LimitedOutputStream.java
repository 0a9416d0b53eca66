/*
 * Forwards writes to another stream while capping the total byte count at a fixed limit. Each
 * write first reserves its size, so a write that would pass the cap fails before any byte reaches
 * the underlying stream.
 */
package tree;

import java.io.IOException;
import java.io.OutputStream;

public final class LimitedOutputStream extends OutputStream {

    public final int limit;
    public final OutputStream out;
    public int written;

    public LimitedOutputStream(OutputStream outputStream, int limit) {
        this.out = outputStream;
        this.limit = limit;
        this.written = 0;
    }

    public final void reserve(int size) throws IOException {
        // The check comes before the count is updated. With limit 10 and written 8, reserve(3)
        // throws and written stays 8, while reserve(2) brings written to 10.
        if (written + size > limit) {
            throw new IOException("tried to write too much data");
        }
        written += size;
    }

    @Override
    public void close() {
        // does not close the underlying stream
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int b) throws IOException {
        reserve(1);
        out.write(b);
    }

    @Override
    public void write(byte[] bytes) {
        try {
            reserve(bytes.length);
            out.write(bytes, 0, bytes.length);
        } catch (IOException e) {
            // This overload declares no IOException, so the checked exception is rethrown
            // unchanged through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        reserve(length);
        out.write(bytes, offset, length);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
