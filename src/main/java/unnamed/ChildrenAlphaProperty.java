/*
 * Float property named "childrenAlpha" that animation code can drive on any ViewGroup. set records
 * the value as a view tag and pushes it to every current child's alpha, and get reads that tag
 * back.
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;

import com.talvalix.app.R;

public final class ChildrenAlphaProperty extends Property {

   public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");

   public ChildrenAlphaProperty(Class clazz, String name) {
      super(clazz, name);
   }

   // The alpha is stored as a tag on the group; an unset tag means fully opaque.
   @Override
   public final Object get(Object object) {
      Float tag = (Float) ((ViewGroup) object).getTag(R.id.mtrl_internal_children_alpha_tag);
      return tag == null ? Float.valueOf(1.0F) : tag;
   }

   @Override
   public final void set(Object object, Object value) {
      ViewGroup viewGroup = (ViewGroup) object;
      Float alpha = (Float) value;
      float f = alpha;
      viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
      // Only the children present at the moment of the call are updated; a child added later keeps
      // its own alpha until set runs again.
      int childCount = viewGroup.getChildCount();

      for(int i = 0; i < childCount; ++i) {
         viewGroup.getChildAt(i).setAlpha(f);
      }

   }
}
