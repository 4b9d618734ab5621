/*
 * Runs once as a job that clears the focus (without forcing it) and then hides the software
 * keyboard, when there is one. invoke copies the job through create, drops invokeSuspend's result and
 * returns the unit value.
 */
package app.trading2;

public final class KeyboardHideEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final androidx.compose.ui.focus.FocusManager focusManager;
    public final androidx.compose.ui.platform.SoftwareKeyboardController keyboard;

    public KeyboardHideEffect(androidx.compose.ui.focus.FocusManager focusManager, androidx.compose.ui.platform.SoftwareKeyboardController keyboard, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.focusManager = focusManager;
        this.keyboard = keyboard;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new KeyboardHideEffect(this.focusManager, this.keyboard, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        KeyboardHideEffect keyboardHideEffect = (KeyboardHideEffect) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        keyboardHideEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        this.focusManager.clearFocus(false);
        // The keyboard is hidden only after the focus is cleared, and a null keyboard is skipped.
        androidx.compose.ui.platform.SoftwareKeyboardController keyboard = this.keyboard;
        if (keyboard != null) {
            keyboard.hide();
        }
        return kotlin.Unit.INSTANCE;
    }
}
