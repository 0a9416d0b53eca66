/*
 * Abstract block-based view over ByteBuffers. Its inner BlockClaims tracks which block indices
 * have been claimed and throws when one is claimed twice.
 */
package tree;

import java.nio.ByteBuffer;

public abstract class BlockBuffer {

    abstract public ByteBuffer getBlock(int index);
    abstract public ByteBuffer getBlockSlice(int index);
    abstract public int getBlockIndex(int index);
    abstract public int getBlockSize();
    abstract public int getBlockCount();

    abstract public void writeBlock(int index, int blockSize);
    abstract public BlockClaims newClaims();

    public class BlockClaims {

        public boolean[] claimed;

        public BlockClaims(long rawSize) {
            int blockSize = BlockBuffer.this.getBlockSize();
            // The flag count is the ceiling of rawSize / blockSize. For example, rawSize 1000 with
            // blockSize 512 gives 1 full block plus a remainder, so 2 flags.
            long fullBlocks = (int)(rawSize / blockSize);
            boolean hasRest = rawSize % blockSize != 0;

            this.claimed = new boolean[(int)(hasRest ? fullBlocks + 1 : fullBlocks)];
        }

        public void claim(int block) {
            // Indices at or past the tracked count are ignored rather than rejected, so claiming
            // them can never throw.
            if(block >= claimed.length){
                // blocks beyond the tracked range are not checked
                return;
            }

            if(!claimed[block]) {
                claimed[block] = true;
            } else {
                throw new IllegalStateException("Potential loop detected - Block " + block
                        + " was already claimed but was just requested again");
            }
        }

    }
}
