/*
 * Scatters pixels by overwriting each one with a pixel taken at a random offset of up to Radius in
 * each direction, changing the array itself.
 */
package dream.villa.droste.effect.photoeditor.effects3;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class PixelScatter extends BaseEffect {
   public PixelScatter() {
      this.type = BaseEffect.EffectType.PIXEL_SCATTER;
      RangeParameter radius = new RangeParameter("Radius", "px", 8, 1, 32);
      this.params[0] = radius;
   }

   // Works on the pixels in place and returns null
   @Override
   public final int[] scatterPixels(int[] pixels, int width, int height) {
      try {
         int radius = this.params[0].getValue();
         // Offsets run from -radius to +radius; the default 8 gives 17 choices per axis.
         int span = 2 * radius + 1;

         for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
               int sourceX = -radius + (x + this.random.nextInt(span));
               int sourceY = -radius + (y + this.random.nextInt(span));
               // A source outside the image leaves the pixel as it is. Because writes land in the
               // same array, an already visited source may hold a pixel copied earlier.
               if(sourceX >= 0 && sourceY >= 0 && sourceX < width && sourceY < height) {
                  int target = width * y + x;
                  int source = width * sourceY + sourceX;
                  int pixel = pixels[source];
                  pixels[target] = pixel;
               }
            }
         }
      } catch (Exception e) {
         return null;
      }

      return null;
   }
}
