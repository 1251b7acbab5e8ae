/*
 * Wraps another ef2 instance and forwards each overridden method to it with the same arguments,
 * returning its result. The non-final methods b, g, m and n are the ones a subclass can override
 * to change the results, while the final ones always pass straight through.
 */
package unnamed;

public abstract class ForwardingWrapper extends ef2 {
    /**
     * The delegate that receives every forwarded call; it is assigned once in the constructor.
     */
    public final ef2 timeline;

    public ForwardingWrapper(ef2 timeline) {
        this.timeline = timeline;
    }

    @Override
    public final int a(boolean flag) {
        return this.timeline.a(flag);
    }

    @Override
    public int b(Object key) {
        return this.timeline.b(key);
    }

    @Override
    public final int c(boolean flag) {
        return this.timeline.c(flag);
    }

    @Override
    public final int e(int index, int mode, boolean flag) {
        return this.timeline.e(index, mode, flag);
    }

    @Override
    public cf2 g(int index, cf2 holder, boolean flag) {
        return this.timeline.g(index, holder, flag);
    }

    @Override
    public final int i() {
        return this.timeline.i();
    }

    @Override
    public final int l(int index, int mode, boolean flag) {
        return this.timeline.l(index, mode, flag);
    }

    @Override
    public Object m(int index) {
        return this.timeline.m(index);
    }

    @Override
    public df2 n(int index, df2 holder, long value) {
        return this.timeline.n(index, holder, value);
    }

    @Override
    public final int p() {
        return this.timeline.p();
    }
}
