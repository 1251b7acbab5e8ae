/*
 * Connects a ListenerHost to a StatementBinder passed in as Object: bind registers a new
 * TaskCallback wrapping the TaskSource, and unbind removes host.listener.
 */
package unnamed;

public final class ListenerBinder implements ExtractorFactory, ReleaseHandler
{
    public final ListenerHost host;

    @Override
    public void bind(Object holderObj, TaskSource self)
    {
        StatementBinder adapter;

        adapter = (StatementBinder) holderObj;
        // Acts only as a null check, throwing NullPointerException when host is null.
        host.getClass();
        adapter.register(new TaskCallback(self));
    }

    @Override
    public void unbind(Object holderObj)
    {
        StatementBinder adapter = (StatementBinder) holderObj;
        adapter.unregister(host.listener);
    }

    public ListenerBinder(ListenerHost host)
    {
        super();

        this.host = host;
    }
}
