/*
 * Declares a five-argument function that maps a Contact and four more values to a result.
 */
package unnamed;

import com.talvalix.app.models.Contact;

public interface ContactTransformer extends LambdaMarker {
  Object transform(
      Contact contact,
      Object value,
      Number number,
      Object value2,
      Object value3);
}
