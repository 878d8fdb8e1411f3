/*
 * Turns a photo into a four-colour comic print, optionally framed by a border. filter first
 * applies GammaEffect when Contrast is not 100, then reads the pixels. It sorts each pixel into
 * one of four darkness tiers and paints it with the matching palette entry. The 160–200 tier
 * alternates two colours in horizontal stripes. With Border on, pixels go into a larger buffer
 * pre-filled with palette[3]. Without it, they overwrite the read array in place. randomize swaps
 * the palette for a random one, so filter always reads the current palette.
 */
package dream.villa.droste.effect.photoeditor.comic;

import android.graphics.Bitmap;
import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.color.GammaEffect;

/**
 *
 * 漫画效果
 *
 */
public final class ComicFilter extends BaseEffect {

    /**
     * Reused on every call; filter overwrites its first parameter with this effect's Contrast
     * before each use.
     */
    private GammaEffect gammaEffect = new GammaEffect();

    public ComicFilter() {
        effectType = EffectType.COMIC;
        // A Contrast of exactly 100 skips the gamma pass entirely.
        params[0] = new RangeParameter("Contrast", "", 100, 10, 400);
        booleans[0] = new BooleanParameter("Border", true);
        booleans[2] = new BooleanParameter("TextTool", true);
        // 设置漫画的颜色
        palette = new ColorParameter[4];
        // filter reads these four entries by index in fixed roles. Index 3 is both the lightest
        // tier and the border fill.
        this.palette[0] = new ColorParameter("Dark Blue", Color.rgb(0, 50, 77)); // 深蓝
        this.palette[1] = new ColorParameter("Red", Color.rgb(215, 26, 33)); // 红
        this.palette[2] = new ColorParameter("Light Blue", Color.rgb(124, 164, 174)); // 浅蓝
        this.palette[3] = new ColorParameter("White", Color.rgb(252, 228, 168)); // 白
    }

    /**
     * True when any two of the three channels are below thr. For example, with thr 80, (70, 90,
     * 60) passes because 70 and 60 are both under 80.
     */
    private static boolean atLeastTwoBelow(int thr, int c1, int c2, int c3) {
        return c1 < thr && c2 < thr || c1 < thr && c3 < thr || c2 < thr && c3 < thr;
    }

    @Override
    public final Bitmap filter(Bitmap bitmapOriginal) {
        Bitmap result = null;
        try {
            int w = bitmapOriginal.getWidth();
            int h = bitmapOriginal.getHeight();
            int[] pixels = new int[w * h];
            // The gamma result is only a temporary source: its pixels are copied out and it is
            // recycled straight away.
            if (params[0].getValue() != 100) {
                gammaEffect.gammaParams[0].setValue(params[0].getValue());
                Bitmap bm = gammaEffect.apply(bitmapOriginal);
                bm.getPixels(pixels, 0, w, 0, 0, w, h);
                bm.recycle();
            } else {
                bitmapOriginal.getPixels(pixels, 0, w, 0, 0, w, h);
            }
            int[] border;
            int borderOffsetX = 0;
            if (booleans[0].checked) {
                // Border width scales with the shorter side, reaching 46 px at 1348 px. For
                // example, 674×1000 gives 46*674/1348 = 23. Integer division gives 0 when the
                // shorter side is under 30 px.
                borderOffsetX = 46 * Math.min(w, h) / 1348;
                border = new int[(w + borderOffsetX * 2) * (h + borderOffsetX * 2)];
                int borderColor = palette[3].getColor();
                for (int i = 0; i < border.length; ++i) {
                    border[i] = borderColor;
                }
            } else {
                // Without a border the output aliases the input array. The offset is 0, so each
                // pixel is read before its own slot is overwritten.
                border = pixels;
            }
            int light_blue_b = palette[0].getBlue();
            int light_blue_g = palette[0].getGreen();
            int light_blue_r = palette[0].getRed();

            int red_b = palette[1].getBlue();
            int red_g = palette[1].getGreen();
            int red_r = palette[1].getRed();

            int dark_blue_b = palette[2].getBlue();
            int dark_blue_g = palette[2].getGreen();
            int dark_blue_r = palette[2].getRed();

            int white_b = palette[3].getBlue();
            int white_g = palette[3].getGreen();
            int white_r = palette[3].getRed();

            // Stripe height in rows, at least 1. For example, h = 1200 gives 3 rows per stripe.
            int pin_size = h / 500 + 1;

            for (int y = 0; y < h; ++y) {
                for (int x = 0; x < w; ++x) {
                    int color = pixels[x + y * w]; // 原来的颜色
                    int pR = (color >> 16) & 0xff;
                    int pG = (color >> 8) & 0xff;
                    int pB = color & 0xff;
                    int r;
                    int g;
                    int b;
                    // Tiers are tested from darkest up and the first match wins. A pixel with two
                    // channels under 80 never reaches the later tiers.
                    if (atLeastTwoBelow(80, pR, pG, pB)) { // 小于80则替换为深蓝
                        b = light_blue_b;
                        g = light_blue_g;
                        r = light_blue_r;
                    } else if (atLeastTwoBelow(120, pR, pG, pB)) { // 颜色小于120，替换为红色
                        b = red_b;
                        g = red_g;
                        r = red_r;
                    } else if (atLeastTwoBelow(160, pR, pG, pB)) { // 小于160替换为浅蓝
                        b = dark_blue_b;
                        g = dark_blue_g;
                        r = dark_blue_r;
                    } else if (atLeastTwoBelow(200, pR, pG, pB)) {
                        // 小于200，按行交替使用浅蓝和白色
                        if (y / pin_size % 2 == 0) {
                            b = dark_blue_b;
                            g = dark_blue_g;
                            r = dark_blue_r;
                        } else {
                            b = white_b;
                            g = white_g;
                            r = white_r;
                        }
                    } else {
                        b = white_b;
                        g = white_g;
                        r = white_r;
                    }
                    // The target is shifted by the border on both axes, and the row stride is the
                    // bordered width. The source alpha is kept.
                    border[borderOffsetX + x + (borderOffsetX + y) * (w + borderOffsetX * 2)]
                            = color & 0xff000000 | r << 16 & 0xff0000 | g << 8 & 0xff00 | b & 0xff;
                }
            }
            // Any exception is swallowed, leaving result null.
            result = Bitmap.createBitmap(border, w + borderOffsetX * 2, h + borderOffsetX * 2, Bitmap.Config.ARGB_8888);
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public final void randomize(boolean smallChanges) {
        // Entries 0 through 4 of the returned palette are read below.
        int[] pal = ColorPalettes.randomPalette(random, true);
        this.palette[0].setColor(pal[0]);
        this.palette[1].setColor(pal[1]);
        this.palette[2].setColor(pal[2]);

        // palette[3] is also the border fill.
        this.palette[3].setColor(random.nextBoolean() ? pal[3] : (random.nextBoolean() ? pal[4] : Color.WHITE));
    }
}
