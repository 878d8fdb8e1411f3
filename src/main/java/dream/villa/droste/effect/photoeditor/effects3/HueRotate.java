/*
 * Makes a grayscale relief image. Each output pixel is the luma of its 3x3 neighbourhood weighted
 * by a kernel that depends on direction, plus a mid-gray offset. The angle parameter, in degrees
 * with a default of 45, turns the kernel. The kernel is rebuilt on every apply call and kept in a
 * field.
 */
package dream.villa.droste.effect.photoeditor.effects3;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.AngleParameter;

import java.lang.reflect.Array;

public final class HueRotate extends BaseEffect {
   private double[][] hueMatrix;

   public HueRotate() {
      this.type = BaseEffect.EffectType.HUE_ROTATE;
      this.params[0] = new AngleParameter(45);
   }

   @Override
   public final Bitmap apply(Bitmap bitmap) {
      Bitmap result;
      try {
         if(this.hueMatrix != null) {
            this.hueMatrix = null;
         }

         this.hueMatrix = (double[][])Array.newInstance(Double.TYPE, 3, 3);
         // Degrees to radians; the default 45 gives π/4.
         double angle = 2.0D * this.params[0].getValue() * Math.PI / 360.0D;
         // 3x3 kernel weighted by the cosine of each neighbour's direction relative to the angle
         this.hueMatrix[0][0] = Math.cos(0.7853981633974483D + angle);
         this.hueMatrix[0][1] = Math.cos(Math.PI / 2 + angle);
         this.hueMatrix[0][2] = Math.cos(angle + 2.356194490192345D);
         this.hueMatrix[1][0] = Math.cos(angle);
         // Opposite neighbours get weights of opposite sign, such as cos(angle) and cos(angle +
         // π), so a flat area sums to 0 and comes out as 128. With angle 0 the left neighbour
         // weighs 1 and the right one -1, so a brighter left side pushes the pixel above 128.
         this.hueMatrix[1][1] = 0.0D;
         this.hueMatrix[1][2] = Math.cos(angle + Math.PI);
         this.hueMatrix[2][0] = Math.cos(angle - 0.7853981633974483D);
         this.hueMatrix[2][1] = Math.cos(angle - Math.PI / 2);
         this.hueMatrix[2][2] = Math.cos(angle - 2.356194490192345D);
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         int[] source = new int[width * height];
         int[] output = new int[width * height];
         bitmap.getPixels(source, 0, width, 0, 0, width, height);

         for(int y = 0; y < height; ++y) {
            for(int x = 0; x < width; ++x) {
               double sum = 0.0D;

               for(int ky = 0; ky < 3; ++ky) {
                  int sampleY = ky + y - 1;
                  int clampedY;
                  // Out-of-range samples repeat the nearest row and column, so border pixels still
                  // see a full 3x3 window.
                  if(sampleY < 0) {
                     clampedY = 0;
                  } else if(sampleY > height - 1) {
                     clampedY = height - 1;
                  } else {
                     clampedY = sampleY;
                  }

                  for(int kx = 0; kx < 3; ++kx) {
                     int sampleX = x + kx - 1;
                     int clampedX;
                     if(sampleX < 0) {
                        clampedX = 0;
                     } else if(sampleX > width - 1) {
                        clampedX = width - 1;
                     } else {
                        clampedX = sampleX;
                     }

                     int pixel = source[clampedX + clampedY * width];
                     double weight = this.hueMatrix[ky][kx];
                     int red = pixel >> 16 & 255;
                     // Luma uses the 0.299/0.587/0.114 weights; the neighbours' alpha is ignored.
                     double luminance = 0.299D * (double)red;
                     int green = pixel >> 8 & 255;
                     luminance = luminance + 0.587D * (double)green;
                     int blue = pixel & 255;
                     luminance = luminance + 0.114D * (double)blue;
                     sum += weight * luminance;
                  }
               }

               // Gray result around mid-level, original alpha kept
               int value = Math.max(0, Math.min(255, (int)sum + 128));
               int color = value << 8 & 0xff00 | value & 255 | (0xFF000000 & (255 & source[x + y * width] >> 24) << 24) | value << 16 & 0xFF0000;
               output[x + y * width] = color;
            }
         }

         Bitmap.Config config = bitmap.getConfig();
         result = Bitmap.createBitmap(output, width, height, config);
      } catch (Exception e) {
         // A null bitmap or any other failure ends here, and apply returns null.
         return null;
      }

      return result;
   }
}
