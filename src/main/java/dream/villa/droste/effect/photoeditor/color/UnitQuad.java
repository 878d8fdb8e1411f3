package dream.villa.droste.effect.photoeditor.color;

/**
 * Four doubles, each kept within [0, 1] by its setter. The no-argument constructor starts them all
 * at 0.
 */
public final class UnitQuad {

  /**
   * First component, clamped to [0, 1].
   */
  private double first;

  /**
   * Second component, clamped to [0, 1].
   */
  private double second;

  /**
   * Third component, clamped to [0, 1].
   */
  private double third;

  /**
   * Fourth component, clamped to [0, 1].
   */
  private double fourth;

  /**
   * Initializes a new instance of the UnitQuad class.
   */
  public UnitQuad() {
    this.first = 0.0;
    this.second = 0.0;
    this.third = 0.0;
    this.fourth = 0.0;
  }

  /**
   * Initializes a new instance of the UnitQuad class.
   * @param first the first.
   * @param second the second.
   * @param third the third.
   * @param fourth the fourth.
   */
  public UnitQuad(final double first, final double second,
      final double third, final double fourth) {
    // Setters are used so out-of-range arguments are clamped; 1.5 is stored as 1.0 and -0.2 as
    // 0.0.
    this.setFirst(first);
    this.setSecond(second);
    this.setThird(third);
    this.setFourth(fourth);
  }

  /**
   * Gets first.
   * @return the first 
   */
  public final double getFirst() {
    return this.first;
  }

  /**
   * Gets fourth.
   * @return the fourth 
   */
  public final double getFourth() {
    return this.fourth;
  }

  /**
   * Gets second.
   * @return the second 
   */
  public final double getSecond() {
    return this.second;
  }

  /**
   * Gets third.
   * @return the third 
   */
  public final double getThird() {
    return this.third;
  }

  /**
   * Sets first.
   * @param firstValue Property value.
   */
  public final void setFirst(final double firstValue) {
    double red = firstValue;

    // NaN fails both tests and is stored unchanged; the other setters behave the same way.
    if (red > 1.0) {
      red = 1.0;
    } else if (red < 0.0) {
      red = 0.0;
    }
    this.first = red;
  }

  /**
   * Sets fourth.
   * @param fourthValue Property value.
   */
  public final void setFourth(final double fourthValue) {
    double black = fourthValue;

    if (black > 1.0) {
      black = 1.0;
    } else if (black < 0.0) {
      black = 0.0;
    }
    this.fourth = black;
  }

  /**
   * Sets second.
   * @param secondValue Property value.
   */
  public final void setSecond(final double secondValue) {
    double green = secondValue;

    if (green > 1.0) {
      green = 1.0;
    } else if (green < 0.0) {
      green = 0.0;
    }
    this.second = green;
  }

  /**
   * Sets third.
   * @param thirdValue Property value.
   */
  public final void setThird(final double thirdValue) {
    double blue = thirdValue;

    if (blue > 1.0) {
      blue = 1.0;
    } else if (blue < 0.0) {
      blue = 0.0;
    }
    this.third = blue;
  }
}
