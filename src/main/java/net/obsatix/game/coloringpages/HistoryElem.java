/*
 * Records one drawing action, either a fill at a point or a stroked line, with its position and a
 * size. Only line actions also hold copies of their path and paint.
 */
package net.obsatix.game.coloringpages;

import android.graphics.Paint;
import android.graphics.Path;

public class HistoryElem {
    private ELEMENT_TYPE type;
    private Path path;
    private Paint paint;
    private int posX;
    private int posY;
    private int size;

    public enum ELEMENT_TYPE {
        FILL,
        LINE,

    }

    public HistoryElem(int x, int y, final Path pPath, final ELEMENT_TYPE pEType, int size, final Paint pPaint) {
        type = pEType;
        // Lines copy the Path and Paint so later changes to the caller's objects don't alter the
        // stored action. Fills keep both null and never read pPath or pPaint, so null can be
        // passed for them.
        if (type == ELEMENT_TYPE.LINE) {
            path = new Path(pPath);
            paint = new Paint(pPaint);
        }
        posX = x;
        posY = y;

        this.size = size;
    }

    /**
     * After this call, getPath and getPaint return null.
     */
    public final void release() {
        path = null;
        paint = null;
    }

    public final int getSize() {
        return size;
    }

    public final Paint getPaint() {
        return paint;
    }

    public final Path getPath() {
        return path;
    }

    public final ELEMENT_TYPE getType() {
        return type;
    }

    public final int getPosX() {
        return posX;
    }

    public final int getPosY() {
        return posY;
    }

}
