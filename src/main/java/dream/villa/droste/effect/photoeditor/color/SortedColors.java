/*
 * Holds five ARGB colors twice: values in the order given, and sortedValues reordered ascending by
 * Grayscale.luminance through an in-place selection-style pass of swaps.
 */
package dream.villa.droste.effect.photoeditor.color;

import dream.villa.droste.effect.photoeditor.a.b.color.Grayscale;

public final class SortedColors {
  public int[] values = null;
  public int[] sortedValues = null;

  public SortedColors(final int color1, final int color2, final int color3,
      final int color4, final int color5) {
    this.values = new int[] {color1, color2, color3, color4, color5};
    this.sortedValues = new int[] {color1, color2, color3, color4, color5};
    // sort ascending by luminance
    for (int i = 0; i < 4; i++) {
      int lum_i = Grayscale.luminance(this.sortedValues[i]);
      for (int ii = i + 1; ii < 5; ii++) {
        int lum_ii = Grayscale.luminance(this.sortedValues[ii]);
        if (lum_ii < lum_i) {
          int tmp = this.sortedValues[i];
          this.sortedValues[i] = this.sortedValues[ii];
          this.sortedValues[ii] = tmp;
          // Position i now holds the darker color, so later comparisons must use its luminance
          // rather than the one swapped away.
          lum_i = lum_ii;
        }
      }
    }
  }

}
