package dream.villa.droste.effect.photoeditor.color;

/**
 * The fields are package-visible, so ColorConverter reads them directly. Writing them directly
 * skips the setters' wrapping and clamping.
 */
public final class HslColor {

  /**
   * It is zero-value HSL color.
   */
  public HslColor() {
    this.hue = 0.0f;
    this.saturation = 0.0f;
    this.lightness = 0.0f;
  }

  /**
   * It is HslColor with specific values.
   * @param h h value
   * @param s s value
   * @param l l value
   */
  public HslColor(final float h, final float s, final float l) {
    this.setHue(h);
    this.setSaturation(s);
    this.setLightness(l);
  }

  /**
   * Gets hue.
   * @return the hue
   */
  public float getHue() {
    return this.hue;
  }

  /**
   * Gets lightness.
   * @return the lightness
   */
  public float getLightness() {
    return this.lightness;
  }

  /**
   * Gets saturation.
   * @return the saturation
   */
  public float getSaturation() {
    return this.saturation;
  }

  /**
   * Sets hue.
   * @param h Property value.
   */
  public void setHue(final float h) {
    this.hue = h;

    // Hue is wrapped by whole turns: -30 becomes 330, and 360 stays 360. Very large magnitudes
    // take many loop passes.
    while (this.hue < 0) {
      this.hue += 360;
    }

    while (this.hue > 360) {
      this.hue -= 360;
    }
  }

  /**
   * Sets lightness.
   * @param l Property value.
   */
  public void setLightness(final float l) {

    float localL = l;

    // Lightness and saturation are clamped to [0, 1] rather than wrapped.
    if (localL > 1.0f) {
      localL = 1.0f;
    } else if (localL < 0.0f) {
      localL = 0.0f;
    }

    this.lightness = localL;
  }

  /**
   * Sets saturation.
   * @param s Property value.
   */
  public void setSaturation(final float s) {

    float localS = s;

    if (localS > 1.0f) {
      localS = 1.0f;
    } else if (localS < 0.0f) {
      localS = 0.0f;
    }

    this.saturation = localS;
  }

  /**
   * It is H(hue) component of HSL color in range [0, 360].
   */
  float hue;

  /**
   * It is S(saturation) component of HSL color in range [0, 1].
   */
  float saturation;

  /**
   * It is L(lightness) component of HSL color in range [0, 1].
   */
  float lightness;
}
