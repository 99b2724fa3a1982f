/*
 * A suspend-lambda object that, when run, calls updateText on the TimerTextView it was built with.
 * create makes a fresh copy bound to the same view, and invoke creates one and runs it straight
 * away. invokeSuspend finishes in a single step with no suspension points.
 */
package com.norsalix.art.view;

import androidx.annotation.NonNull;

import com.ixvonix.lib.ArrayUtils;
import com.ixvonix.lib.BinaryInvoker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

// Coroutine body launched on every timer tick; refreshes the view's text.
@DebugMetadata(
	c = "com.norsalix.art.view.TimerTextView$onRunCallback$1$onRun$1",
	f = "TimerTextView.kt",
	l = {},
	m = "invokeSuspend"
)
public final class UpdateTextCoroutine extends SuspendLambda implements BinaryInvoker {
	
	public UpdateTextCoroutine(TimerTextView textView, Continuation<? super UpdateTextCoroutine> completion) {
		// Arity 2 matches invoke, which takes a value and a continuation.
		super(2, (Continuation) completion);
		this.textView = textView;
	}
	
	@NonNull
	@Override
	public final Continuation<Unit> create(Object value, @NonNull Continuation<?> completion) {
		return (Continuation<Unit>) (Continuation) (new UpdateTextCoroutine(this.textView, (Continuation) completion));
	}
	
	@Override
	public Object invoke(Object value, Object continuation) {
		// Each invocation runs a newly created instance, so one object is never resumed twice.
		return ((UpdateTextCoroutine) (Continuation) this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}
	
	@NonNull
	@Override
	public final Object invokeSuspend(@NonNull Object result) {
		// Any failure carried in result is raised here, before the text is touched.
		ArrayUtils.throwOnFailure(result);
		this.textView.updateText();
		return Unit.INSTANCE;
	}
	
	public final TimerTextView textView;
}
