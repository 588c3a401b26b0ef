/*
 * Paints a filled half-oval that fills its bounds, with the direction choosing which half shows.
 * The constructor sets up one fill paint and a reusable rectangle. draw stretches the canvas twice
 * along the chosen axis and shifts it for RIGHT or BOTTOM. It then draws a closed 180-degree arc
 * over the bounds.
 */
package hlf.compunet.in.hindujaleyland.Helpers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SemiCircleHelper extends Drawable {

    private int color;

    private Paint paint;
    private RectF rectF;
    private Direction direction;

    public SemiCircleHelper() {
        this(Color.BLUE, Direction.LEFT);
    }

    public SemiCircleHelper(int color, Direction direction) {
        this.color = color;
        this.direction = direction;

        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        rectF = new RectF();
    }

    public int getColor() {
        return color;
    }

    /**
     * The paint gets the colour too, since draw reads only the paint and not this field.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {

        // Saving here pairs with the restore at the end, so the scale and shift don't carry over
        // to later drawing on the caller's canvas.
        canvas.save();

        Rect bounds = getBounds();

        // Stretch the canvas so that half of the oval fills the bounds
        if (direction == Direction.LEFT || direction == Direction.RIGHT) {
            // With bounds from 0 to 100 wide, the oval spans 0 to 200 on screen, so its left half
            // lands on 0 to 100. RIGHT shifts by 50 scaled units (100 pixels) so the right half
            // lands there instead.
            canvas.scale(2f, 1f);
            if (direction == Direction.RIGHT)
                canvas.translate(-(bounds.right / 2), 0);
        } else {
            canvas.scale(1f, 2f);
            if (direction == Direction.BOTTOM)
                canvas.translate(0, -(bounds.bottom / 2));
        }

        rectF.set(bounds);

        // Angles start at three o'clock and run clockwise, so 90 plus 180 sweeps the left side and
        // -180 plus 180 the top. Passing true closes each arc through the centre.
        if (direction == Direction.LEFT)
            canvas.drawArc(rectF, 90, 180, true, paint);
        else if (direction == Direction.TOP)
            canvas.drawArc(rectF, -180, 180, true, paint);
        else if (direction == Direction.RIGHT)
            canvas.drawArc(rectF, 270, 180, true, paint);
        else if (direction == Direction.BOTTOM)
            canvas.drawArc(rectF, 0, 180, true, paint);

        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public enum Direction {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }
}
