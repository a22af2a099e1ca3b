package unnamed;

public final class IndexSeekMap implements SeekMap {
    public final ChunkIndex index;
    public final long firstBytePosition;


    public IndexSeekMap(ChunkIndex index, long firstBytePosition) {
        this.index = index;
        this.firstBytePosition = firstBytePosition;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    /**
     * Turns a sample position into microseconds plus an absolute byte offset. Position 44100 at
     * sampleRate 44100 gives 1000000 us.
     */
    public final SeekPoint toSeekPoint(long position, long bytePosition) {
        return new SeekPoint((1000000 * position) / this.index.sampleRate, this.firstBytePosition + bytePosition);
    }

    @Override
    public long getDurationUs() {
        return this.index.getDurationUs();
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        Assertions.checkNotNull(this.index.chunkTable);
        ChunkIndex chunkIndex = this.index;
        ChunkIndex.ChunkTable chunkTable = chunkIndex.chunkTable;
        long[] positions = chunkTable.positions;
        long[] offsets = chunkTable.offsets;
        // Converts timeUs into position units before searching the positions table.
        long chunkTimeUs = chunkIndex.timeToPosition(timeUs);
        int index = BinarySearchUtil.binarySearchFloor(positions, chunkTimeUs, true, false);
        long pendingSeekTimeUs;
        // -1 means timeUs lies before the first chunk, so the seek starts at position 0, offset 0.
        if (index == -1) {
            pendingSeekTimeUs = 0;
        } else {
            pendingSeekTimeUs = positions[index];
        }
        long pendingSchBytePosition;
        if (index == -1) {
            pendingSchBytePosition = 0;
        } else {
            pendingSchBytePosition = offsets[index];
        }

        SeekPoint previousSeekPoint = toSeekPoint(pendingSeekTimeUs, pendingSchBytePosition);
        // Returns a single point on an exact hit or the last chunk. Otherwise it returns the two
        // points bracketing timeUs.
        if (previousSeekPoint.timeUs == timeUs || index == positions.length - 1) {
            return new SeekMap.SeekPoints(previousSeekPoint);
        }
        int nextIndex = index + 1;
        SeekPoint nextSeekPoint = toSeekPoint(positions[nextIndex], offsets[nextIndex]);
        return new SeekMap.SeekPoints(previousSeekPoint, nextSeekPoint);
    }
}
