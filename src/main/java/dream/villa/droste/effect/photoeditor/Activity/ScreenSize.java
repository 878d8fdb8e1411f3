/*
 * Keeps process-wide static values: two size limits picked once from the maximum heap, a shape set
 * array and a font list each built on first request, and public static bitmaps and flags that any
 * class can read and write. Each getter checks its field, builds the value only while the field
 * still holds its zero or null start value, and returns the same object on later calls.
 */
package dream.villa.droste.effect.photoeditor.Activity;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.editor.core.effect.DistortEffect;
import dream.villa.droste.effect.photoeditor.shape.FontInfo;
import dream.villa.droste.effect.photoeditor.editor.core.shape.ShapeLibrary;
import dream.villa.droste.effect.photoeditor.shape.ShapeSet;

import java.util.ArrayList;
import java.util.List;

public final class ScreenSize
{

  /**
   * Zero marks a limit not yet computed; after the first call each getter returns its cached
   * value.
   */
  private static int memoryBasedSize = 0;
  private static int largeMemoryBasedSize = 0;

  // Picks a size limit from the maximum heap size in MB
  public static int getMemoryBasedSize()
  {
    if (0 == memoryBasedSize)
    {
      // Default kept if reading the heap limit throws.
      memoryBasedSize = 1200;
      try
      {
        // 1048576 bytes make one MB; e.g. a 256 MB heap gives 800, 384 MB gives 1200 and anything
        // above 512 MB gives 1600.
        long maxMemoryMb = Runtime.getRuntime().maxMemory() / 1048576;
        if (maxMemoryMb <= 96) memoryBasedSize = 600;
        else if (maxMemoryMb <= 192) memoryBasedSize = 800;
        else if (maxMemoryMb <= 256) memoryBasedSize = 800;
        else if (maxMemoryMb <= 512) memoryBasedSize = 1200;
        else memoryBasedSize = 1600;
      }
      catch (Exception e)
      {
      }
    }
    return memoryBasedSize;
  }

  // Picks a larger size limit from the maximum heap size in MB
  public static int getLargeMemoryBasedSize()
  {
    if (0 == largeMemoryBasedSize)
    {
      // Same tiers as above at a larger scale: 800 up to 96 MB, 1200 up to 256 MB, 2400 up to 512
      // MB, 3200 beyond.
      largeMemoryBasedSize = 1200;
      try
      {
        long maxMemoryMb = Runtime.getRuntime().maxMemory() / 1048576;
        if (maxMemoryMb <= 96) largeMemoryBasedSize = 800;
        else if (maxMemoryMb <= 192) largeMemoryBasedSize = 1200;
        else if (maxMemoryMb <= 256) largeMemoryBasedSize = 1200;
        else if (maxMemoryMb <= 512) largeMemoryBasedSize = 2400;
        else largeMemoryBasedSize = 3200;
      }
      catch (Exception e)
      {
      }
    }
    return largeMemoryBasedSize;
  }


  private static ShapeSet[] shapeSets = null;

  public static ShapeSet[] getShapeSets()
  {
    // ShapeLibrary.createShapeSets runs once; all callers share the same array.
    if (null == shapeSets) shapeSets = ShapeLibrary.createShapeSets();
    return shapeSets;
  }

  private static List fontList = null;

  public static List getFontList()
  {
    if (null == fontList)
    {
      // List order fixes each font's position. The first four entries pass only a name, the rest
      // add font file names, and Caviar Dreams and Quicksand add four files each.
      fontList = new ArrayList();
      fontList.add(new FontInfo("Default"));
      fontList.add(new FontInfo("Monospace"));
      fontList.add(new FontInfo("Sans Serif"));
      fontList.add(new FontInfo("Serif"));
      fontList.add(new FontInfo("ArmaliteRifle", "ArmaliteRifle.ttf"));
      fontList.add(new FontInfo("Aldo", "Aldo.ttf"));
      fontList.add(new FontInfo("Alex Brush", "AlexBrush.ttf"));
      fontList.add(new FontInfo("Badaboom", "BADABB__.TTF"));
      fontList.add(new FontInfo("BubbleGums", "BubbleGums.ttf"));
      fontList.add(new FontInfo("Bebas Neue", "BebasNeue.otf"));
      fontList.add(new FontInfo("CarbonType", "carbon.ttf"));
      fontList.add(new FontInfo("CorpulentCaps", "CorpulentCaps.ttf"));
      fontList.add(new FontInfo("Caviar Dreams", "CaviarDreams.ttf"
        , "CaviarDreams_Bold.ttf", "CaviarDreams_Italic.ttf"
        , "CaviarDreams_Bold_Italic.ttf"));
      fontList.add(new FontInfo("Chunk Five", "Chunkfive.otf"));
      fontList.add(new FontInfo("Comic", "Laffayette_Comic_Pro.ttf"));
      fontList.add(new FontInfo("Dancing Script OT", "DancingScript-Regular.otf"));
      fontList.add(new FontInfo("Edo", "Edo.ttf"));
      fontList.add(new FontInfo("Gilgongo", "Gilgongo.ttf"));
      fontList.add(new FontInfo("Helsinki", "helsinki.ttf"));
      fontList.add(new FontInfo("Komika Axis", "KOMIKAX_.ttf"));
      fontList.add(new FontInfo("Luckiest Guy", "LuckiestGuy.ttf"));
      fontList.add(new FontInfo("Minecrafter Alt", "Minecrafter.Alt.ttf"));
      fontList.add(new FontInfo("Minecrafter Reg", "Minecrafter.Reg.ttf"));
      fontList.add(new FontInfo("Pacifico", "Pacifico.ttf"));
      fontList.add(new FontInfo("Quicksand", "Quicksand.otf"
        , "Quicksand_Bold.otf", "Quicksand_Italic.otf", "Quicksand_Bold_Italic.otf"));
      fontList.add(new FontInfo("Redressed", "Redressed.ttf"));
      fontList.add(new FontInfo("Sabo", "Sabo_Filled.otf"));
      fontList.add(new FontInfo("Spicy Rice", "SpicyRice-Regular.otf"));
      fontList.add(new FontInfo("Stencil", "STENCIL.TTF"));
      fontList.add(new FontInfo("Streetwear", "Streetwear.otf"));
      fontList.add(new FontInfo("Varela Round", "VarelaRound-Regular.otf"));
      fontList.add(new FontInfo("Veggieburger", "VeggiMed.otf"));
      fontList.add(new FontInfo("Vinque", "Vinque.ttf"));
    }
    return fontList;
  }


  private static DistortEffect distortEffect = null;

  /**
   * Start values: bitmaps null, changed false, enabled true, counter 0; nothing in this class
   * resets them.
   */
  public static Bitmap cachedBitmap = null;
  public static Bitmap sourceBitmap = null;
  public static boolean changed = false;
  public static boolean enabled = true;
  public static int counter = 0;
  public static Bitmap previewBitmap = null;
}
