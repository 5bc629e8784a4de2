/*
 * Wraps one mutable int, so code holding the same box sees changes made through value.
 */
package app.model;

public class IntBox {

  public int value;

  public IntBox(int value) {
    this.value = value;
  }
}
