/*
 * Seek map over a ChunkIndex table of positions and byte offsets. getSeekPoints converts a time to
 * a position, finds the table entries around it and returns them as seek points with absolute byte
 * positions.
 */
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

    public final SeekPoint toSeekPoint(long position, long bytePosition) {
        // Scales the position to microseconds by the sample rate and shifts the byte position by
        // firstBytePosition; for example, 88200 at 44100 gives 2,000,000 µs.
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
        long targetPosition = chunkIndex.timeToPosition(timeUs);
        // A result of -1 means the target lies before the first entry, so the seek starts at
        // position 0 and byte 0, relative to firstBytePosition.
        int index = BinarySearchUtil.binarySearchFloor(positions, targetPosition, true, false);
        long seekPosition;
        if (index == -1) {
            seekPosition = 0;
        } else {
            seekPosition = positions[index];
        }
        long seekBytePosition;
        if (index == -1) {
            seekBytePosition = 0;
        } else {
            seekBytePosition = offsets[index];
        }

        SeekPoint previousSeekPoint = toSeekPoint(seekPosition, seekBytePosition);
        // One point is returned on an exact time match or at the last entry, where no next entry
        // exists; otherwise the following entry becomes the second point.
        if (previousSeekPoint.timeUs == timeUs || index == positions.length - 1) {
            return new SeekMap.SeekPoints(previousSeekPoint);
        }
        int nextIndex = index + 1;
        SeekPoint nextSeekPoint = toSeekPoint(positions[nextIndex], offsets[nextIndex]);
        return new SeekMap.SeekPoints(previousSeekPoint, nextSeekPoint);
    }
}
