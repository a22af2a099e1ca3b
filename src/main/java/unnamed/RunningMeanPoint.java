/*
 * Point whose coordinates and value are running means over the merged samples, with count
 * recording how many samples each mean covers.
 */
package unnamed;

public final class RunningMeanPoint extends BasePoint {
    public final float value;
    public final int count;

    public RunningMeanPoint(float x, float y, float value) {
        this(x, y, value, 1);
    }

    public boolean isClose(float size, float y, float x) {
        if (Math.abs(y - getY()) <= size && Math.abs(x - getX()) <= size) {
            // Once within size on both axes, size is compared with the value. Example: value 10
            // and size 15 differ by 5, which is at most 10, so true.
            float difference = Math.abs(size - this.value);
            return difference <= 1.0f || difference <= this.value;
        }
        return false;
    }

    // Averages the new sample into the current values, weighted by the number of samples so far.
    public RunningMeanPoint accumulate(float y, float x, float newValue) {
        // Example: count 1 and value 4 merged with 10 give value 7 and count 2. The arguments come
        // as (y, x).
        int newCount = this.count + 1;
        return new RunningMeanPoint(
                ((this.count * getX()) + x) / newCount,
                ((this.count * getY()) + y) / newCount,
                ((this.count * this.value) + newValue) / newCount,
                newCount);
    }

    public int getCount() {
        return this.count;
    }

    public float getValue() {
        return this.value;
    }

    public RunningMeanPoint(float x, float y, float value, int count) {
        super(x, y);
        this.value = value;
        this.count = count;
    }
}
