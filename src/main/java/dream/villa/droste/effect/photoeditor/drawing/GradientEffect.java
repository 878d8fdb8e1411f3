/*
 * Paints gradients over a bitmap for four types chosen at construction: a two-color linear or
 * radial gradient, a multi-color rainbow drawn along an angle, and a striped mode that recolors
 * each pixel from a color ramp by its luminance. The constructor fills different parameter slots
 * for each type, and process, drawGradient and randomize read those same slots, so slot meanings
 * must stay in step. process handles STRIPED itself and sends the other types to drawGradient on a
 * new transparent bitmap. Both paths blend the result over a copy of the input when opacity is
 * below 100.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effect.settings.AngleParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.OpacityParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class GradientEffect extends BaseEffect {
    /**
     * Start and end colors, set only for LINEAR_GRADIENT and RADIAL_GRADIENT. For the other types
     * both entries stay null, and randomize skips them.
     */
    public ColorParameter[] colors = new ColorParameter[2];

    /**
     * parameters[0] is opacity for every type. Slot 1 is the angle for RAINBOW and
     * LINEAR_GRADIENT, slot 2 is the color count for RAINBOW and STRIPED, and booleans[0] means
     * Alternating or Swap depending on type. Any other type number gets only the opacity slot.
     */
    public GradientEffect(int gradientType) {
        this.type = gradientType;
        this.parameters[0] = new OpacityParameter();
        if (gradientType == BaseEffect.EffectType.RAINBOW) {
            this.parameters[1] = new AngleParameter();
            this.parameters[2] = new RangeParameter("Color Count", "", 10, 2, 10);
            this.booleans[0] = new BooleanParameter("Alternating", false);
            this.palette = new ColorParameter[10];
            this.palette[0] = new ColorParameter(255, 0, 0);
            this.palette[1] = new ColorParameter(255, 128, 0);
            this.palette[2] = new ColorParameter(255, 255, 0);
            this.palette[3] = new ColorParameter(128, 255, 0);
            this.palette[4] = new ColorParameter(0, 255, 128);
            this.palette[5] = new ColorParameter(0, 255, 255);
            this.palette[6] = new ColorParameter(0, 128, 255);
            this.palette[7] = new ColorParameter(0, 0, 255);
            // Entries 8 and 9 repeat entries 6 and 5, so a full ten-stop ramp turns back from blue
            // toward cyan.
            this.palette[8] = new ColorParameter(0, 128, 255);
            this.palette[9] = new ColorParameter(0, 255, 255);
        } else if (gradientType == BaseEffect.EffectType.STRIPED) {
            this.parameters[2] = new RangeParameter("Color Count", "", 4, 2, 10);
            this.booleans[0] = new BooleanParameter("Alternating", false);
            this.palette = new ColorParameter[10];
            this.palette[0] = new ColorParameter(0, 32, 64);
            this.palette[1] = new ColorParameter(109, 33, 63);
            this.palette[2] = new ColorParameter(210, 105, 30);
            this.palette[3] = new ColorParameter(252, 94, 114);
            this.palette[4] = new ColorParameter(219, 112, 147);
            this.palette[5] = new ColorParameter(252, 127, 63);
            this.palette[6] = new ColorParameter(0, 40, 104);
            this.palette[7] = new ColorParameter(130, 12, 142);
            this.palette[8] = new ColorParameter(0, 128, 255);
            this.palette[9] = new ColorParameter(0, 255, 255);
        } else if (gradientType == BaseEffect.EffectType.LINEAR_GRADIENT) {
            this.parameters[1] = new AngleParameter();
            this.booleans[0] = new BooleanParameter("Swap Colors", false);
            this.colors[0] = new ColorParameter("Left Color", Color.rgb(0, 128, 255));
            this.colors[1] = new ColorParameter("Right Color", Color.rgb(128, 0, 128));
        } else if (gradientType == BaseEffect.EffectType.RADIAL_GRADIENT) {
            this.booleans[0] = new BooleanParameter("Swap colors", false);
            this.colors[0] = new ColorParameter("Center Color", Color.rgb(0, 128, 255));
            this.colors[1] = new ColorParameter("Surround Color", Color.rgb(128, 0, 128));
        }
    }

    @Override
    public final Bitmap process(Bitmap bitmap) {
        Bitmap result;
        // A null input gives null without any work. An exception during rendering also gives null,
        // never a partial bitmap.
        if (bitmap == null) {
            result = null;
        } else {
            try {
                if (this.type == BaseEffect.EffectType.STRIPED) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int count = this.parameters[2].getValue();
                    // The result is indexed up to count - 1 below, so it must hold at least count
                    // entries.
                    int[] colorStops = createColorStops(count);
                    // Alternating overwrites each stop from index 2 on with the stop two places
                    // earlier. Because the loop runs upward the copies chain, so [a,b,c,d] becomes
                    // [a,b,a,b].
                    if (this.booleans[0].checked) {
                        for (int i = 0; i < count; i++) {
                            if (i > 1) {
                                colorStops[i] = colorStops[i - 2];
                            }
                        }
                    }
                    // The ramp is a strip one pixel high. Its width sets how many distinct shades
                    // the luminance lookup can reach.
                    int rampWidth = ScreenSize.getMemoryBasedSize();
                    Paint paint = new Paint();
                    // A null positions array spaces the stops evenly along the strip, and CLAMP
                    // holds the end colors.
                    paint.setShader(new LinearGradient(0.0f, 0.0f, (float) rampWidth, 0.0f, colorStops, null, Shader.TileMode.CLAMP));
                    Bitmap ramp = BitmapUtils.createTransparent(rampWidth, 1);
                    new Canvas(ramp).drawRect(new RectF(0.0f, 0.0f, (float) rampWidth, 1.0f), paint);
                    int[] rampPixels = new int[rampWidth];
                    int[] sourcePixels = new int[width * height];
                    int[] outputPixels = new int[width * height];
                    ramp.getPixels(rampPixels, 0, rampWidth, 0, 0, rampWidth, 1);
                    bitmap.getPixels(sourcePixels, 0, width, 0, 0, width, height);
                    // Map each pixel's luminance onto the gradient ramp, keeping its alpha
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int pixel = sourcePixels[y * width + x];
                            // The weights are 0.2125 red, 0.7154 green and 0.0721 blue. They add
                            // up to 1, so luminance runs from 0 for black to 255 for white.
                            float luminance = (pixel & 0xff) * 0.0721f
                                    + (((pixel >> 16) & 0xff) * 0.2125f + ((pixel >> 8) & 0xff) * 0.7154f);
                            // The source alpha byte is kept and only RGB comes from the ramp. The
                            // index scales luminance onto 0..rampWidth-1: with a 256-wide ramp,
                            // grey 128 reads entry 128 and white reads the last entry.
                            outputPixels[y * width + x] = (pixel & ~0xffffff)
                                    | (rampPixels[(int) (luminance * (rampWidth - 1) / 255.0f)] & 0xffffff);
                        }
                    }
                    result = Bitmap.createBitmap(outputPixels, width, height, Bitmap.Config.ARGB_8888);
                    int opacity = this.parameters[0].getValue();
                    // Below full opacity the recolored bitmap is drawn over a copy of the input
                    // with alpha opacity*255/100, so 40 gives 102. The intermediate bitmap is
                    // recycled because only the copy is returned.
                    if (opacity < 100) {
                        Bitmap copy = BitmapUtils.copy(bitmap);
                        Paint alphaPaint = new Paint();
                        alphaPaint.setAlpha((opacity * 255) / 100);
                        new Canvas(copy).drawBitmap(result, 0.0f, 0.0f, alphaPaint);
                        result.recycle();
                        result = copy;
                    }
                } else {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // The gradient goes onto a transparent bitmap of the input's size, so at
                    // opacity 100 the result holds no source pixels.
                    result = BitmapUtils.createTransparent(width, height);
                    drawGradient(new Canvas(result), new Rect(0, 0, width, height));
                    int opacity = this.parameters[0].getValue();
                    if (opacity < 100) {
                        Bitmap copy = BitmapUtils.copy(bitmap);
                        Paint alphaPaint = new Paint();
                        alphaPaint.setAlpha((opacity * 255) / 100);
                        new Canvas(copy).drawBitmap(result, 0.0f, 0.0f, alphaPaint);
                        result.recycle();
                        result = copy;
                    }
                }
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Paints a non-striped gradient over rect. It sizes everything from the rect's width and
     * height, not its offset, so it expects a rect at the origin, as process passes. Exceptions
     * are swallowed, which leaves the canvas as it was.
     */
    private void drawGradient(Canvas canvas, Rect rect) {
        try {
            // STRIPED is drawn pixel by pixel in process, so nothing is drawn for it here.
            if (this.type != BaseEffect.EffectType.STRIPED) {
                int width = rect.width();
                int height = rect.height();
                // The integer division happens before the float cast, so the radius is truncated:
                // 1001x600 gives 400, not 400.25.
                float radius = (float) ((width + height) / 4);
                float centerX = width / 2.0f;
                float centerY = height / 2.0f;
                // For RAINBOW both colors stay 0 and are never used, since that type takes its
                // colors from the stops.
                int startColor = 0;
                int endColor = 0;
                if (this.type == BaseEffect.EffectType.LINEAR_GRADIENT || this.type == BaseEffect.EffectType.RADIAL_GRADIENT) {
                    // When Swap is checked, colors[1] becomes the start and colors[0] the end.
                    if (this.booleans[0].checked) {
                        startColor = this.colors[1].getColor();
                    } else {
                        startColor = this.colors[0].getColor();
                    }
                    endColor = this.booleans[0].checked ? this.colors[0].getColor() : this.colors[1].getColor();
                }
                Shader shader;
                if (this.type == BaseEffect.EffectType.RADIAL_GRADIENT) {
                    // startColor sits at the image centre and fades to endColor at the radius.
                    // CLAMP keeps endColor beyond that, corners included.
                    shader = new RadialGradient(centerX, centerY, radius, startColor, endColor, Shader.TileMode.CLAMP);
                } else {
                    // Converts degrees to radians. The line runs through the centre, from radius
                    // behind it to radius ahead along the angle. At 0 degrees on 1000x600 it goes
                    // from (100,300) to (900,300).
                    double angle = (this.parameters[1].getValue() * Math.PI) / 180.0d;
                    float endX = centerX + (((float) Math.cos(angle)) * radius);
                    float endY = centerY + (((float) Math.sin(angle)) * radius);
                    float startX = centerX - (((float) Math.cos(angle)) * radius);
                    float startY = centerY - (((float) Math.sin(angle)) * radius);
                    if (this.type == BaseEffect.EffectType.LINEAR_GRADIENT) {
                        shader = new LinearGradient(startX, startY, endX, endY, startColor, endColor, Shader.TileMode.CLAMP);
                    } else {
                        // RAINBOW uses the same angled line as the linear case, with evenly spaced
                        // stops and the same alternating rule as the striped ramp.
                        int count = this.parameters[2].getValue();
                        int[] colorStops = createColorStops(count);
                        if (this.booleans[0].checked) {
                            for (int i = 0; i < count; i++) {
                                if (i > 1) {
                                    colorStops[i] = colorStops[i - 2];
                                }
                            }
                        }
                        shader = new LinearGradient(startX, startY, endX, endY, colorStops, null, Shader.TileMode.CLAMP);
                    }
                }
                Paint paint = new Paint();
                paint.setShader(shader);
                canvas.drawRect(rect, paint);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void randomize(boolean withColors) {
        // The angle is set only where slot 1 exists. nextInt(9) times 45 gives 0, 45, ..., 360
        // degrees, where 0 and 360 point the same way.
        if (this.parameters[1] != null) {
            this.parameters[1].setValue(this.random.nextInt(9) * 45);
        }
        if (this.booleans[0] != null) {
            this.booleans[0].checked = false;
        }
        // Endpoint colors are re-rolled on every call whatever withColors says. The null entries
        // of the other types are skipped.
        for (int i = 0; i < this.colors.length; i++) {
            if (this.colors[i] != null) {
                this.colors[i].setColor(RandomColors.randomColor(this.random));
            }
        }
        if (this.type == BaseEffect.EffectType.RAINBOW || this.type == BaseEffect.EffectType.STRIPED) {
            if (this.type == BaseEffect.EffectType.RAINBOW) {
                // randomizeRange is called for slot 2, the color count, with 3 and 10 for rainbows
                // and with 2 and 6 for stripes.
                randomizeRange(2, 3, 10);
            } else if (this.type == BaseEffect.EffectType.STRIPED) {
                randomizeRange(2, 2, 6);
            }
            this.booleans[0].checked = randomChance(25);
            // The constructor builds palette only for these two types, so this loop stays inside
            // the type check, where palette is set.
            for (ColorParameter entry : this.palette) {
                entry.setColor(RandomColors.randomColor(this.random));
            }
        }
    }
}
