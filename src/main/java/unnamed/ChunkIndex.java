package unnamed;

/**
 * A stream's sample rate, its length in samples and its seek table of chunks.
 */
public final class ChunkIndex {
    public final int sampleRate;
    public final long totalSamples;
    public final ChunkTable chunkTable;

    public ChunkIndex(int sampleRate, long totalSamples, ChunkTable chunkTable) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
        this.chunkTable = chunkTable;
    }

    /**
     * The sample at a time, kept within the stream.
     */
    public long timeToPosition(long timeUs) {
        long position = timeUs * sampleRate / 1000000L;
        return Math.max(0, Math.min(position, totalSamples - 1));
    }

    public long getDurationUs() {
        return totalSamples * 1000000L / sampleRate;
    }

    /**
     * Sample positions of the chunks, ascending, and their byte offsets.
     */
    public static final class ChunkTable {
        public final long[] positions;
        public final long[] offsets;

        public ChunkTable(long[] positions, long[] offsets) {
            this.positions = positions;
            this.offsets = offsets;
        }
    }
}
