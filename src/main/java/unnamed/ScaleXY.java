/*
 * Mutable pair of float scale factors that defaults to 1 on both axes.
 */
package unnamed;

public class ScaleXY {
    private float scaleX;
    private float scaleY;

    public ScaleXY() {
        this(1f, 1f);
    }

    public ScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }


    /**
     * Uses exact float equality, so a NaN on either axis never matches, not even another NaN.
     */
    public boolean isEqualTo(float scaleX, float scaleY) {
        return this.scaleX == scaleX && this.scaleY == scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public String toString() {
        // Joins X and Y with the letter x, e.g. 2.0x1.5.
        return getScaleX() + "x" + getScaleY();
    }
}
