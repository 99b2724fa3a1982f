/*
 * A text view that refreshes its own text on a repeating Timer for as long as it is attached to a
 * window. Subclasses supply the text and the interval. Attaching starts the timer and detaching
 * stops it. Each tick runs on the timer's thread and only launches an UpdateTextCoroutine on the
 * main dispatcher, which then sets getTextToShow() as the text.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvonix.lib.ArrayUtils;
import com.ixvonix.lib.DefaultConstructorMarker;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import com.ixvonix.lib.NamedTimer;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimerTextView extends AppCompatTextView {
	/**
	 * Guards start and stop, so repeated attach or detach calls neither create a second timer nor
	 * cancel one twice.
	 */
	private boolean isTimerActivated;
	private Timer timer;
	private CallbackTimerTask timerTask;
	
	public abstract String getTextToShow();
	
	public abstract long getIntervalInSec();
	
	private final CallbackTimerTask.Callback onRunCallback = new CallbackTimerTask.Callback() {
		@Override
		public void onRun() {
			// Launched with the main dispatcher so the view is updated from there rather than from
			// the Timer thread that calls onRun.
			ArrayUtils.launch(ArrayUtils.createScope(ArrayUtils.createJob(null, 1, null)), MainDispatcherLoader.dispatcher, null, new UpdateTextCoroutine(TimerTextView.this, null), 2, null);
		}
	};
	
	public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
		// Bits of mask select defaults: bit 2 replaces attrs with null, and bit 4 replaces
		// defStyleAttr with 0. For example, mask 6 from the one-argument constructor gives
		// (context, null, 0), while mask 4 keeps attrs but uses style 0.
		this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
	}
	
	public TimerTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public TimerTextView(@NonNull Context context, AttributeSet attrs) {
		this(context, attrs, 0, 4, null);
	}
	
	public TimerTextView(@NonNull Context context) {
		this(context, null, 0, 6, null);
	}
	
	private final void start() {
		if (!this.isTimerActivated) {
			this.isTimerActivated = true;
			
			try {
				this.timer = new NamedTimer("\u200bcom.pixel.art.view.TimerTextView");
				CallbackTimerTask createdTask = this.timerTask = new CallbackTimerTask(this.onRunCallback);
				CallbackTimerTask task = createdTask;
				Timer currentTimer = this.timer;
				if (currentTimer != null) {
					// The first run has no delay, and later runs repeat with getIntervalInSec()
					// passed straight through as the period.
					currentTimer.schedule((TimerTask) task, 0L, this.getIntervalInSec());
				}
			} catch (Exception e) {
			}

		}
	}
	
	private final void stop() {
		if (this.isTimerActivated) {
			this.isTimerActivated = false;
			Timer currentTimer = this.timer;
			if (currentTimer != null) {
				// A cancelled Timer cannot schedule again, so the timer is cancelled, purged and
				// dropped here, and start always builds a new one on the next attach.
				currentTimer.cancel();
			}

			currentTimer = this.timer;
			if (currentTimer != null) {
				currentTimer.purge();
			}

			this.timer = null;
			TimerTask task = this.timerTask;
			if (task != null) {
				task.cancel();
			}

			this.timerTask = null;
		}
	}
	
	/**
	 * Called from UpdateTextCoroutine on each tick, and reads getTextToShow() afresh every time.
	 */
	final void updateText() {
		this.setText(this.getTextToShow());
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.start();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.stop();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Never true: measurement always falls through to the default.
		if (1 == 0) {
			this.setMeasuredDimension(0, 0);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
	
	public static final class CallbackTimerTask extends TimerTask {
		@NonNull
		public final CallbackTimerTask.Callback callback;
		
		@Override
		public void run() {
			// Runs on the Timer's background thread, so the callback decides where the actual work
			// happens.
			this.callback.onRun();
		}
		
		public CallbackTimerTask(@NonNull CallbackTimerTask.Callback cb) {
			this.callback = cb;
		}
		
		public interface Callback {
			void onRun();
		}
	}
	
	public void _$_clearFindViewByIdCache() {
	}
}
