/*
 * Holds default image-loading options and two helpers for resolving a LoadRequest.
 * isPlaceholderMatch turns the request's precision and size source into a yes/no answer, and
 * resolvePlaceholder picks a drawable from an explicit one, a resource id or a fallback.
 * DEFAULT_OPTIONS is built once in the static initializer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class ImageRequestUtils {

    public static final ImageLoaderOptions DEFAULT_OPTIONS;

    public static final boolean isPlaceholderMatch(LoadRequest request) {
        boolean state;
        // Precision ordinal 0 gives false and ordinal 1 gives true outright; only ordinal 2
        // inspects the size source, and any other ordinal throws.
        switch (request.precision.ordinal()) {
            case 0:
                state = false;
                break;
            case 1:
                state = true;
                break;
            case 2:
                SizeSource definedSize = request.defined.sizeSource;
                SizeSource sizeSource = request.sizeSource;

                // For ordinal 2, the result is true directly when no defined size exists and the
                // size source is a DisplaySizeSource; otherwise the target's ImageView must be the
                // same view the ViewSizeSource measures.
                if ((definedSize != null) || !(sizeSource instanceof DisplaySizeSource)) {
                    ViewBoundTarget target = request.target;
                    // A null target fails this instanceof test, which gives false.
                    if (!(target instanceof ViewBoundTarget)) {
                        state = false;
                    } else {
                        state = sizeSource instanceof ViewSizeSource && target.view instanceof ImageView && target.view == ((ViewSizeSource) sizeSource).view;
                    }
                } else {
                    state = true;
                }
                break;
            default:
                throw new ExhaustiveError(0, 0);
        }
        return state;
    }

    public static final Drawable resolvePlaceholder(LoadRequest request, Drawable drawable, Integer placeholderResId, Drawable fallback) {
        Drawable resolvedDrawable;
        // Precedence runs explicit drawable, then a non-null resource id, then fallback; a
        // resource id of 0 yields null rather than the fallback.
        if (drawable != null) {
            resolvedDrawable = drawable;
        } else if (placeholderResId != null) {
            if (((Number) placeholderResId).intValue() != 0) {
                resolvedDrawable = n01.E(request.context, placeholderResId.intValue());
                if (resolvedDrawable == null) {
                    // A non-zero id that loads nothing is an error: for example, id 123 with no
                    // drawable throws 'Invalid resource ID: 123'.
                    throw new IllegalStateException(("Invalid resource ID: " + placeholderResId).toString());
                }
            } else {
                resolvedDrawable = null;
            }
        } else {
            resolvedDrawable = fallback;
        }
        return resolvedDrawable;
    }

    static {
        ComputeDispatcher computeDispatcher = pd0.a;

        CoroutineContextHolder h = MainDispatcherProvider.dispatcher.immediate;

        IoDispatcher ioDispatcher = pd0.b;

        ProcessorFactory processorFactory = ProcessorFactories.DEFAULT;

        Transformation2 mode = Transformation2.AUTOMATIC;

        Bitmap.Config bitmapConfig = BitmapDefaults.CONFIG;
        li policy = li.ENABLED;

        // The same policy value fills the last three slots, and the same I/O dispatcher fills the
        // second to fourth.
        DEFAULT_OPTIONS = new ImageLoaderOptions(h, ioDispatcher, ioDispatcher, ioDispatcher, processorFactory, mode, bitmapConfig, true, false, null, null, null, policy, policy, policy);
    }
}
