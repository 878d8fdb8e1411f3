package dream.villa.droste.effect.photoeditor.filter.artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects3.MosaicEffect;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

/**
 * Snaps each grid cell to its nearest palette color. Runs of matching cells are then painted as
 * merged rectangles with a black outline.
 */
public final class MosaicFilter extends PixelGridFilter {
    protected int baseSize = 200;

    public MosaicFilter(Bitmap bitmap) {
        this.type = BaseEffect.EffectType.MOSAIC;
        if (bitmap != null) {
            this.baseSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
        }
        // The default is 20 without a bitmap, else a 150th of the shorter side, e.g. 1200 px gives
        // 8. The upper bound is the shorter side itself.
        this.params[0] = new RangeParameter("Size", "px", bitmap == null ? 20 : this.baseSize / 150, 5, this.baseSize);
        this.colors = new ColorParameter[]{new ColorParameter(-16777216), new ColorParameter(-1), new ColorParameter(-65536), new ColorParameter(-256), new ColorParameter(-16776961), new ColorParameter(Color.rgb(0, 160, 0))};
        this.mosaicEffect = new MosaicEffect(bitmap);
    }

    @Override
    public final Bitmap filter(Bitmap src) {
        Paint paint;
        Canvas canvas;
        Bitmap mBitmap;
        try {
            mBitmap = prepareGrid(src);
            int palLen = this.colors.length;
            int[] colors = new int[palLen];
            for (int i = 0; i < palLen; i++) {
                colors[i] = this.colors[i].getColor();
            }
            // Each cell takes the palette color nearest to its sampled pixel
            for (int y = 0; y < this.columns; y++) {
                for (int x = 0; x < this.rows; x++) {
                    double dist;
                    int red = Color.red(mBitmap.getPixel(this.blockSize * y, this.blockSize * x));
                    int green = Color.green(mBitmap.getPixel(this.blockSize * y, this.blockSize * x));
                    int blue = Color.blue(mBitmap.getPixel(this.blockSize * y, this.blockSize * x));
                    int nIdx = 0;
                    // An empty palette keeps the sampled color.
                    if (colors == null || colors.length == 0) {
                        this.cellValues[y][x] = Color.rgb(red, green, blue);
                    } else {
                        // The largest RGB distance is about 441.7, so the first palette entry
                        // always replaces this start value. Ties keep the earlier entry.
                        double min = 1000.0d;
                        for (int i2 = 0; i2 < colors.length; i2++) {
                            dist = Math.sqrt((((Color.red(colors[i2]) - red) * (Color.red(colors[i2]) - red)) + ((Color.green(colors[i2]) - green) * (Color.green(colors[i2]) - green))) + ((Color.blue(colors[i2]) - blue) * (Color.blue(colors[i2]) - blue)));
                            if (dist < min) {
                                nIdx = i2;
                                min = dist;
                            }
                        }
                        this.cellValues[y][x] = colors[nIdx];
                    }
                }
            }
            canvas = new Canvas(mBitmap);
            paint = PaintUtils.createFillPaint(-16777216, false);
            Paint strokePaint = PaintUtils.createPaint(-16777216, Paint.Style.STROKE, false);
            // The outline is a sixth of a cell, at least 1 px, e.g. 5 px for 30 px cells.
            strokePaint.setStrokeWidth(Math.max(1.0f, this.blockSize / 6.0f));
            for (int i3 = 0; i3 < this.rows; i3++) {
                for (int i4 = 0; i4 < this.columns; i4++) {
                    int w;
                    int h;
                    if (!this.claimed[i4][i3]) {
                        // With fewer than 2 cells on an axis, nextInt(0) throws, and the method
                        // returns null.
                        w = countSameRun(i4, i3, (this.columns / 4) + this.random.nextInt(this.columns / 2));
                        int[] hArr = new int[w];
                        // The target height either equals the run width or is a random quarter to
                        // three quarters of the rows.
                        h = this.random.nextBoolean() ? w : (this.rows / 4) + this.random.nextInt(this.rows / 2);
                        for (int x2 = 0; x2 < w; x2++) {
                            hArr[x2] = 1;
                            for (int y2 = i3 + 1; y2 < i3 + h && isSameRegion(i4, i3, i4 + x2, y2); y2++) {
                                hArr[x2] = hArr[x2] + 1;
                            }
                        }
                        // The block height is the shortest column, e.g. {3, 2, 4} gives 2, so
                        // every covered cell matches the anchor.
                        h = hArr[0];
                        for (int j = 1; j < hArr.length; j++) {
                            if (hArr[j] < h) {
                                h = hArr[j];
                            }
                        }
                        for (int x3 = 0; x3 < w; x3++) {
                            for (int y3 = 0; y3 < h; y3++) {
                                this.claimed[i4 + x3][i3 + y3] = true;
                            }
                        }
                        // Cells map to pixels, e.g. blockSize 10 at column 3, row 2 with w 4 and h
                        // 2 gives (30,20) to (70,40).
                        Rect area = new Rect(this.blockSize * i4, this.blockSize * i3, (w * this.blockSize) + (this.blockSize * i4), (h * this.blockSize) + (this.blockSize * i3));
                        paint.setColor(this.cellValues[i4][i3]);
                        canvas.drawRect(area, paint);
                        canvas.drawRect(area, strokePaint);
                    }
                }
            }
            return mBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void resetColors(boolean auto) {
        super.resetColors(auto);
        setRange(0, 10, this.baseSize / 20);
    }
}
