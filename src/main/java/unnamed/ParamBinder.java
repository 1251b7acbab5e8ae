/*
 * Deferred binding step: accept casts its argument to StatementBinder and binds the stored index
 * with the left and right ColumnValue pair.
 */
package unnamed;

public final class ParamBinder implements ExtractorFactory {
    public final int index;
    public final ColumnValue left;
    public final ColumnValue right;

    public ParamBinder(int index, ColumnValue left, ColumnValue right) {
        this.index = index;
        this.left = left;
        this.right = right;
    }

    @Override
    public final void accept(Object obj) {
        StatementBinder statementBinder = (StatementBinder) obj;
        // On a null binder, getClass throws NullPointerException before bind is reached.
        statementBinder.getClass();
        statementBinder.bind(this.index, this.left, this.right);
    }
}
