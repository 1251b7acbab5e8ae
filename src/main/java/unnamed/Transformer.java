package unnamed;

import javax.annotation.CheckForNull;

// Maps an input object to a result.
public interface Transformer {
  /**
   * The input and the result are untyped, so callers cast the result themselves.
   */
  Object apply(Object input);

  /**
   * May receive null, as the annotation marks.
   */
  @Override
  boolean equals(@CheckForNull Object object);
}
