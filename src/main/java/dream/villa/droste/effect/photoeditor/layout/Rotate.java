/*
 * Rotates an image by the angle setting. An angle of 0 or 360 returns null, and 90, 180 and 270 go
 * to OrthogonalTransform for an exact pixel remap. Any other angle is drawn through a rotation
 * Matrix with filtering onto a filled canvas. That canvas either grows to the rotated bounding box
 * or keeps the original size, which clips the corners.
 */
package dream.villa.droste.effect.photoeditor.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.AngleParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class Rotate extends BaseEffect {
    public Rotate() {
        this.type = EffectType.ROTATE;
        this.ranges[0] = new AngleParameter();
        this.flags[0] = new TransparentParameter(true);
        this.flags[1] = new BooleanParameter("Keep canvas size", false);
        this.colors[0] = new BackgroundColorParameter();
    }

    @Override
    public final Bitmap apply(Bitmap img) {
        Bitmap bitmap = null;
        if (img != null) {
            int angle = this.ranges[0].getValue();
            if (!(angle == 0 || angle == 360)) {
                if (angle == 90) {
                    try {
                        bitmap = new OrthogonalTransform(EffectType.ROTATE_90).apply(img);
                    } catch (Exception e) {
                    }
                } else if (angle == 180) {
                    bitmap = new OrthogonalTransform(EffectType.ROTATE_180).apply(img);
                } else if (angle == 270) {
                    bitmap = new OrthogonalTransform(EffectType.ROTATE_270).apply(img);
                } else {
                    int w = img.getWidth();
                    int h = img.getHeight();
                    double radians = angle * Math.PI / 180.0;
                    int nW = w;
                    int nH = h;
                    if (!this.flags[1].checked) {
                        // These give the bounding box of the rotated rectangle, truncated to int.
                        // Example: 100x50 at 45 degrees gives 70.7 + 35.4, so both sides are 106.
                        nW = (int) (Math.abs(((double) w) * Math.cos((double) radians)) + Math.abs(((double) h) * Math.sin((double) radians)));
                        nH = (int) (Math.abs(((double) h) * Math.cos((double) radians)) + Math.abs(((double) w) * Math.sin((double) radians)));
                    }
                    Bitmap rotated = BitmapUtils.createFilled(nW, nH, this.colors[0].getColor(), this.flags[0].checked);
                    Matrix mtx = new Matrix();
                    // The rotation is about the source centre. The shift by half the growth then
                    // moves that centre to the centre of the new canvas; with the canvas size
                    // kept, the shift is zero.
                    mtx.postRotate((float) angle, ((float) w) / 2.0f, ((float) h) / 2.0f);
                    mtx.postTranslate((((float) nW) - ((float) w)) / 2.0f, (((float) nH) - ((float) h)) / 2.0f);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);
                    new Canvas(rotated).drawBitmap(img, mtx, paint);
                    bitmap = rotated;
                }
            }
        }
        return bitmap;
    }
}
