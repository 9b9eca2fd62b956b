/*
 * Mutable position given as chapter, paragraph and offset, each defaulting to 0.
 */
package reader;

public class Location {
  public int chapter;
  public int paragraph;
  public int offset;
}
