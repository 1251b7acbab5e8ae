package unnamed;

import com.talvalix.app.activities.MainActivity;

/**
 * Coroutine body that starts the main screen's jobs in the given scope and then returns without
 * waiting for them.
 */
public final class MainScreenLoader extends SuspendLambda implements Function2 {
    public Object scope;
    public final MainActivity activity;

    public MainScreenLoader(MainActivity human, Continuation continuation) {
        super(2, continuation);
        activity = human;
    }

    @Override
    public final Continuation q(Continuation continuation, Object obj) {
        MainScreenLoader mainScreenLoader = new MainScreenLoader(this.activity, continuation);
        mainScreenLoader.scope = obj;
        return mainScreenLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        MainScreenLoader mainScreenLoader = (MainScreenLoader) q((Continuation) obj2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so invoke always returns Unit once all launches have been
        // issued.
        mainScreenLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        qs2.V(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        MainActivity human = this.activity;
        // Six jobs start in this order, each bound to the same activity. None of them is awaited
        // here.
        qs2.C(coroutineScope, null, 0, new MainActivityTask1(human, null), 3);
        qs2.C(coroutineScope, null, 0, new MainActivityStateCollector(human, null), 3);
        qs2.C(coroutineScope, null, 0, new MainActivityLoadCoroutine(human, null), 3);
        qs2.C(coroutineScope, null, 0, new MainActivityLoader(human, null), 3);
        qs2.C(coroutineScope, null, 0, new MainScreenRefresh(human, null), 3);
        qs2.C(coroutineScope, null, 0, new MainActivityRefresh(human, null), 3);
        return Unit.INSTANCE;
    }
}
