/*
 * Flips an image, or rotates it by a multiple of 90 degrees, as chosen by the EffectType passed to
 * the constructor. apply builds a Matrix that maps the source into a fresh transparent bitmap.
 * After each flip or rotation, a translation brings the mapped pixels back into positive
 * coordinates. Rotations by 90 and 270 swap the output width and height, and any other type or an
 * exception gives null.
 */
package dream.villa.droste.effect.photoeditor.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class OrthogonalTransform extends BaseEffect {
    public OrthogonalTransform(int type) {
        this.type = type;
    }

    @Override
    public final Bitmap apply(Bitmap img) {
        if (img == null) {
            return null;
        }
        try {
            Matrix mtx = new Matrix();
            int w = img.getWidth();
            int h = img.getHeight();
            Bitmap result;
            if (this.type == EffectType.FLIP_HORIZONTAL) {
                mtx.setScale(-1.0f, 1.0f);
                // Mirroring sends x to -x, so the pixels cover -w..0; shifting by w restores 0..w.
                mtx.postTranslate((float) w, 0.0f);
                result = BitmapUtils.createTransparent(w, h);
                Canvas canvas = new Canvas(result);
                canvas.setMatrix(mtx);
                canvas.drawBitmap(img, 0.0f, 0.0f, new Paint());
                return result;
            } else if (this.type == EffectType.FLIP_VERTICAL) {
                mtx.setScale(1.0f, -1.0f);
                mtx.postTranslate(0.0f, (float) h);
                result = BitmapUtils.createTransparent(w, h);
                Canvas canvas = new Canvas(result);
                canvas.setMatrix(mtx);
                canvas.drawBitmap(img, 0.0f, 0.0f, new Paint());
                return result;
            } else if (this.type == EffectType.ROTATE_90) {
                // A 90 degree turn maps (x, y) to (-y, x), so x spans -h..0; the shift by h lands
                // the pixels in the h-wide, w-tall output.
                mtx.postRotate(90.0f);
                mtx.postTranslate((float) h, 0.0f);
                result = BitmapUtils.createTransparent(h, w);
                Canvas canvas = new Canvas(result);
                canvas.setMatrix(mtx);
                canvas.drawBitmap(img, 0.0f, 0.0f, new Paint());
                return result;
            } else if (this.type == EffectType.ROTATE_180) {
                mtx.postRotate(180.0f);
                // 180 degrees maps (x, y) to (-x, -y), so both axes are shifted back by the full
                // width and height.
                mtx.postTranslate((float) w, (float) h);
                result = BitmapUtils.createTransparent(w, h);
                Canvas canvas = new Canvas(result);
                canvas.setMatrix(mtx);
                canvas.drawBitmap(img, 0.0f, 0.0f, new Paint());
                return result;
            } else if (this.type != EffectType.ROTATE_270) {
                return null;
            } else {
                // 270 degrees maps (x, y) to (y, -x), so y spans -w..0 and is shifted down by w
                // into the h-wide, w-tall output.
                mtx.postRotate(270.0f);
                mtx.postTranslate(0.0f, (float) w);
                result = BitmapUtils.createTransparent(h, w);
                Canvas canvas = new Canvas(result);
                canvas.setMatrix(mtx);
                canvas.drawBitmap(img, 0.0f, 0.0f, new Paint());
                return result;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
