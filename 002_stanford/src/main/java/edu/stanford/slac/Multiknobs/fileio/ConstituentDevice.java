/*
 * Holds one device name and the coefficient it carries; InitialArraySize sets the starting
 * capacity of device lists built from these objects.
 */
package edu.stanford.slac.Multiknobs.fileio;

public class ConstituentDevice {
  
  public static int InitialArraySize = 10;
  
  private String Name;
  private double Coefficient;
  
  public ConstituentDevice () {}

  public ConstituentDevice (String name) {
    setName(name);
  }

  public ConstituentDevice (String name, double coefficient) {
    setName(name);
    setCoefficient(coefficient);
  }

  public String getName () { return Name; }
  public void setName (String name) { Name = name; }

  public double getCoefficient () { return Coefficient; }
  public void setCoefficient (double coefficient) { Coefficient = coefficient; }
  /**
   * Parses the text with Double.parseDouble, so malformed or null text throws instead of keeping
   * the old value.
   */
  public void setCoefficient (String coefficient) { Coefficient = Double.parseDouble(coefficient); }

  public static void main (String[] args) {}
}
