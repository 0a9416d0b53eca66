/*
 * Covers three separate tree pieces. Nodes take their name and depth from their source and decide
 * draggability from their parent. Block claims detect a block requested twice. An output stream
 * refuses writes past a byte limit without closing the stream it wraps.
 */
package tree;

import static org.junit.Assert.*;

import data.NodeSource;
import data.RootSource;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import org.junit.Test;

public class TreeTest {

    @Test
    public void nodesFollowTheirSourcesAndDragRule() {
        // An empty implementation, checked only by identity.
        NodeContent content = new NodeContent() {};
        FolderNode folder = new FolderNode(new NodeSource("docs", 1), null);
        RootNode root = new RootNode(new RootSource("top", 2, content), folder);
        assertEquals("top", root.getName());
        assertEquals(2, root.getDepth());
        assertSame(content, root.content);
        assertTrue(root.isRoot() && !root.isFolder() && folder.isFolder() && !folder.isRoot());
        assertSame(folder, root.getParent());

        // A leaf is draggable only once its parent lists it; folders and parentless nodes never.
        assertFalse(root.isDraggable());
        folder.children.add(root);
        assertTrue(root.isDraggable());
        FolderNode sub = new FolderNode(new NodeSource("sub", 2), folder);
        folder.children.add(sub);
        assertFalse(sub.isDraggable());
        assertFalse(new RootNode(new RootSource("lone", 0, content), null).isDraggable());
    }

    @Test
    public void blockClaimedTwiceThrows() {
        // The claims below depend on the block size of 4; the other methods return fixed
        // placeholders.
        BlockBuffer buffer = new BlockBuffer() {
            public ByteBuffer getBlock(int i) { return null; }
            public ByteBuffer getBlockSlice(int i) { return null; }
            public int getBlockIndex(int i) { return i; }
            public int getBlockSize() { return 4; }
            public int getBlockCount() { return 0; }
            public void writeBlock(int i, int size) {}
            public BlockClaims newClaims() { return null; }
        };
        // BlockClaims is an inner class, so it must be created through an enclosing buffer
        // instance.
        BlockBuffer.BlockClaims claims = buffer.new BlockClaims(10);
        claims.claim(2); // 10 bytes in blocks of 4: three tracked blocks
        claims.claim(5);
        // Block 5 lies past index 2, the last of ceil(10 / 4) = 3 blocks, so claiming it twice
        // passes.
        claims.claim(5); // past the tracked blocks: not checked
        // Block 2 was already claimed, so the second request throws.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> claims.claim(2));
        assertEquals("Potential loop detected - Block 2 was already claimed but was just requested again", e.getMessage());
    }

    @Test
    public void limitedStreamStopsAtLimitAndLeavesStreamOpen() throws IOException {
        boolean[] flushedClosed = new boolean[2];
        ByteArrayOutputStream sink = new ByteArrayOutputStream() {
            @Override public void flush() { flushedClosed[0] = true; }
            @Override public void close() { flushedClosed[1] = true; }
        };
        // The limit is 5 bytes in total, across all forms of write.
        LimitedOutputStream out = new LimitedOutputStream(sink, 5);
        out.write(1);
        out.write(new byte[] {2, 3});
        // Offset 1 and length 1 write only the 4.
        out.write(new byte[] {9, 4, 9}, 1, 1);
        // After 4 bytes, a 2-byte array would pass the limit and is refused whole. The later
        // single write of 5 still fits, and the final contents show none of the array was written.
        IOException e = assertThrows(IOException.class, () -> out.write(new byte[2]));
        assertEquals("tried to write too much data", e.getMessage());
        out.write(5);
        assertThrows(IOException.class, () -> out.write(6));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, sink.toByteArray());
        // flush reaches the wrapped stream but close does not, so the wrapped stream stays open.
        out.flush();
        out.close();
        assertTrue(flushedClosed[0]);
        assertFalse(flushedClosed[1]);
    }
}
