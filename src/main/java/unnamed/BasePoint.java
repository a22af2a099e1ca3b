/*
 * Immutable point with float coordinates, readable through public final fields or getX and getY.
 */
package unnamed;

/**
 * A point in the plane.
 */
public class BasePoint {
    public final float x;
    public final float y;

    public BasePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
