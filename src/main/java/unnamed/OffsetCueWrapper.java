package unnamed;

import java.util.List;

public final class OffsetCueWrapper extends f70 implements ka2 {
    public ka2 delegate;
    // Time offset between the wrapped subtitle's times and this buffer's times.
    public long offset;
    public final int kind;
    public Object owner;

    public OffsetCueWrapper() {
        this.kind = 0;
    }

    public OffsetCueWrapper(qg decoder) {
        this.kind = 1;
        this.owner = decoder;
    }

    @Override
    public final long C(int i) {
        ka2 delegate = this.delegate;
        delegate.getClass();
        // With offset 1000, a delegate time of 500 is reported as 1500.
        return delegate.C(i) + this.offset;
    }

    @Override
    public final int I() {
        ka2 delegate = this.delegate;
        delegate.getClass();
        return delegate.I();
    }

    @Override
    public final int i(long time) {
        ka2 delegate = this.delegate;
        delegate.getClass();
        // Maps into the delegate's time base: with offset 1000, a query at 1500 asks the delegate
        // about 500.
        return delegate.i(time - this.offset);
    }

    @Override
    public final void q() {
        super.q();
        // After this, C, I, i and t throw at getClass until a new delegate is assigned.
        this.delegate = null;
    }

    @Override
    public final void r() {
        switch (this.kind) {
            case 0:
                DelegateHolder holder = (DelegateHolder) this.owner;
                holder.getClass();
                rs decoder = (rs) holder.target;
                decoder.getClass();
                // Resets the wrapper before adding it to the rs decoder's b list.
                q();
                decoder.b.add(this);
                break;
            default:
                ((qg) this.owner).m(this);
                break;
        }
    }

    @Override
    public final List t(long time) {
        ka2 delegate = this.delegate;
        delegate.getClass();
        return delegate.t(time - this.offset);
    }
}
