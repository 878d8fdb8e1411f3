/*
 * Builds a square tiled mosaic from the centred square of the source. The side is rounded down to
 * a whole number of blocks, and the crop is mosaicked by a MosaicEffect at that block size. The
 * result is then passed through a TileEffect. The TileEffect's face, transparency and background
 * colour settings are copied from this effect's parameters on every call, and each intermediate
 * bitmap is recycled once the next one exists.
 */
package dream.villa.droste.effect.photoeditor.effects2;

import android.graphics.Bitmap;
import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects3.MosaicEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class BlockMosaicEffect extends BaseEffect {
    private MosaicEffect tileEffect;
    private TileEffect postEffect;

    public BlockMosaicEffect() {
        super();
        // The two helper effects live as long as this effect and are reconfigured on each
        // applyFilter call rather than rebuilt.
        tileEffect = new MosaicEffect(null);
        postEffect = new TileEffect();
        super.effectType = EffectType.BLOCK_MOSAIC;
        rangeParams[0] = new RangeParameter("Blocks", "", 100, 2, 100);

        boolParams[0] = new BooleanParameter("Same image on each face", true);
        boolParams[1] = new TransparentParameter(true);
        colorParams[0] = new BackgroundColorParameter(Color.BLACK);

        // The mosaic helper's own first two flags are switched off once here; nothing below sets
        // them again.
        tileEffect.boolParams[0].checked = false;
        tileEffect.boolParams[1].checked = false;
    }

    @Override
    public final Bitmap applyFilter(Bitmap source) {
        Bitmap result = null;
        try {
            if (source != null) {
                int w = source.getWidth();
                int h = source.getHeight();

                int blocks = rangeParams[0].getValue();

                // Copied on every call so later edits to this effect's face, transparency and
                // background settings reach the tile pass.
                postEffect.boolParams[0].checked = boolParams[0].checked;
                postEffect.boolParams[1].checked = boolParams[1].checked;
                postEffect.colorParams[0].setColor(colorParams[0].getColor());

                int side = Math.min(w, h);

                if (boolParams[0].checked) {
                    // The square side is capped only when one image is shared by every face.
                    if ((side * 2) > dream.villa.droste.effect.photoeditor.Activity.ScreenSize.getMemoryBasedSize()) {
                        side = dream.villa.droste.effect.photoeditor.Activity.ScreenSize.getMemoryBasedSize() / 2;
                    }
                }

                if (!boolParams[0].checked) {
                    // With separate images per face the block count doubles, so blocks come out
                    // half the size. For example, with side 400 and 100 blocks, blockSize becomes
                    // 2 instead of 4.
                    blocks *= 2;
                }

                int blockSize = side / blocks;
                // Rounds side down to a multiple of blockSize. For example, side 450 with 100
                // blocks gives blockSize 4 and side 400, centred by left and top. If blocks exceed
                // side, blockSize and side become 0 and the result stays null.
                side = blocks * blockSize;

                int left = (w - side) / 2;
                int top = (h - side) / 2;

                if (side > 0) {
                    Bitmap source1 = BitmapUtils.cropRect(source, left, top, side, side);
                    if (source1 != null) {
                        tileEffect.rangeParams[0].setValueUnchecked(blockSize, true);
                        Bitmap mosaic = tileEffect.applyFilter(source1);
                        if (mosaic != null) {

                            source1.recycle();

                            Bitmap mosaic1 = postEffect.applyFilter(mosaic);
                            mosaic.recycle();

                            result = mosaic1;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public final void randomize(boolean userRand) {
        super.randomize(userRand);
        // Picks a block count from 4, 8, …, 32 and always turns transparency back on.
        rangeParams[0].setValue(random.nextInt(8) * 4 + 4);
        boolParams[1].checked = true;
    }
}
