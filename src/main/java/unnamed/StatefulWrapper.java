/*
 * StatefulBase subclass that reports isStateful as true and otherwise only passes its source to
 * the base.
 */
package unnamed;

public final class StatefulWrapper extends StatefulBase {
    @Override
    public final boolean isStateful() {
        return true;
    }

    public StatefulWrapper(StateSource source) {
        super(source);
    }
}
