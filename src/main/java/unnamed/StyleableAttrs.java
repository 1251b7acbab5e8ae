/*
 * Two fixed arrays of attribute resource ids, grouped for use as styleable attribute lists.
 */
package unnamed;

public abstract class StyleableAttrs {

  public static final int[] ATTRS_GROUP_ONE = { 2130969199, 2130969618 };
  public static final int[] ATTRS_GROUP_TWO = { 16842931, 2130969211, 2130969212, 2130969213, 2130969262, 2130969272, 2130969273 };
}
