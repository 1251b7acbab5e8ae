/*
 * Coroutine body that, once run in a scope, starts six independent child jobs for a MainActivity
 * and returns at once without waiting for them. create stores the scope it is given, and
 * invokeSuspend launches each job into that scope with an empty context and default start. The
 * jobs therefore inherit the scope's dispatcher and are cancelled together with it. Launch order
 * fixes only the order in which they are scheduled, not the order in which they finish.
 */
package unnamed;

import com.talvalix.app.activities.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class MainScreenLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create before invokeSuspend runs, and used as the scope the children are launched
     * into.
     */
    public Object scope;
    public final MainActivity activity;

    public MainScreenLoader(MainActivity human, Continuation continuation) {
        super(2, continuation);
        activity = human;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MainScreenLoader mainScreenLoader = new MainScreenLoader(this.activity, continuation);
        mainScreenLoader.scope = obj;
        return mainScreenLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        MainScreenLoader mainScreenLoader = (MainScreenLoader) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends and always yields Unit, so dropping its return value loses
        // nothing.
        mainScreenLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        MainActivity human = this.activity;
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityTask1(human));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityStateCollector(human));
        // The loading job is a lambda that delegates to MainActivityLoadCoroutineKt.loadCoroutine,
        // passing the activity and the child's own continuation.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (scope, c) -> MainActivityLoadCoroutineKt.loadCoroutine(human, c));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityLoader(human));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainScreenRefresh(human));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityRefresh(human));
        return Unit.INSTANCE;
    }
}
