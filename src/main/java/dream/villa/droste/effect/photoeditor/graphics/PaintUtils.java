/*
 * Builds Paint objects: plain colored paints with a chosen style and antialiasing, and a fill
 * paint textured by a bitmap.
 */
package dream.villa.droste.effect.photoeditor.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public final class PaintUtils {

    public static Paint createPaint(int color, Paint.Style style, boolean antiAlias) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        paint.setAntiAlias(antiAlias);
        return paint;
    }

    public static Paint createFillPaint(int color, boolean antiAlias) {
        return createPaint(color, Paint.Style.FILL, antiAlias);
    }

    public static Paint createBitmapPaint(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setBitmapShader(paint, bitmap);
        return paint;
    }

    /**
     * REPEAT on both axes tiles the bitmap, so shapes larger than it are filled with copies of it.
     */
    public static void setBitmapShader(Paint paint, Bitmap bitmap) {
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }
}
