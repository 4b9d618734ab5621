/*
 * Coroutine body that clears a loading flag once a scan has finished. invoke builds a fresh
 * instance for the given continuation through create and runs invokeSuspend on it immediately.
 * Each call therefore works on its own copy holding the same two states.
 */
package app.trading2;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import app.candles.ScanState;

public final class StateResetSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State state;
    public final MutableState isLoading;

    public StateResetSuspend(State mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.state = mutableState;
        this.isLoading = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StateResetSuspend(this.state, this.isLoading, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StateResetSuspend stateResetSuspend = (StateResetSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        stateResetSuspend.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // While ScanState.scanning is true the loading flag is left as it is, so it drops to false
        // only after the scan stops.
        if (!((ScanState) this.state.getValue()).getScanning()) {
            this.isLoading.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
