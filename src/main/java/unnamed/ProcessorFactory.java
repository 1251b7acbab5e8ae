/*
 * Stateless factory that wraps the target and the result in a PlainTransition; all instances are
 * equal and share the class's hash.
 */
package unnamed;

public final class ProcessorFactory implements TransitionFactory
{
    @Override
    public final ImageTransition create(ImageViewTarget imageViewTarget, ImageResult imageResult)
    {
        return new PlainTransition(imageViewTarget, imageResult);
    }

    @Override
    public final boolean equals(Object obj)
    {
        return obj instanceof ProcessorFactory;
    }

    @Override
    public final int hashCode()
    {
        return ProcessorFactory.class.hashCode();
    }
}
