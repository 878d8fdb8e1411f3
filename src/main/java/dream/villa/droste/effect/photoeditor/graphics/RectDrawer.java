/*
 * Draws rectangles without antialiasing through a new Paint for each call. fillRect applies the
 * color as given, and fillRectFromOrigin can also override its alpha.
 */
package dream.villa.droste.effect.photoeditor.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class RectDrawer {

    private static void drawRectPaint(Canvas canvas, Rect rect, int color, Paint.Style style, int alpha) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        paint.setAntiAlias(false);
        // setAlpha replaces the color's own alpha. At 255 it is skipped, so a half-transparent
        // color passed with alpha 255 still draws half-transparent.
        if (alpha < 255) {
            paint.setAlpha(alpha);
        }
        canvas.drawRect(rect, paint);
    }

    public static void fillRect(Canvas canvas, int x, int y, int width, int height, int color) {
        drawRectPaint(canvas, new Rect(x, y, x + width, y + height), color, Paint.Style.FILL, 255);
    }

    // Fills from the canvas origin; x and y are not used
    public static void fillRectFromOrigin(Canvas canvas, int x, int y, int width, int height, int color, int alpha) {
        drawRectPaint(canvas, new Rect(0, 0, width, height), color, Paint.Style.FILL, alpha);
    }
}
