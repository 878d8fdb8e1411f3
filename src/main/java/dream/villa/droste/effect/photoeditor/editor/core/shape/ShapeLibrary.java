/*
 * Returns a new array each call holding the two ShapeSet objects from PatternLibrary, heartIds
 * first; the sets themselves are shared, not rebuilt.
 */
package dream.villa.droste.effect.photoeditor.editor.core.shape;

import dream.villa.droste.effect.photoeditor.shape.PatternLibrary;
import dream.villa.droste.effect.photoeditor.shape.ShapeSet;

/**
 * The shape sets built from path data.
 */
public final class ShapeLibrary {

    public static ShapeSet[] createShapeSets() {
        return new ShapeSet[]{PatternLibrary.heartIds, PatternLibrary.variousPatterns};
    }
}
