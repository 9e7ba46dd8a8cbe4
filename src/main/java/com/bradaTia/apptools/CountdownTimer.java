/*
 * Counts down in a TextView: start() disables it, each tick shows the whole seconds left in black,
 * and on finish the view is re-enabled and given the supplied text, and the optional listener is
 * notified.
 */
package com.bradaTia.apptools;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountdownTimer {
	private CountDownTimer timer;
	private TextView textView;
	private CountdownListener finishListener;

	public interface CountdownListener {
		public void onCountdownFinished();
	}

	public CountdownTimer(final TextView textView, final String text, final int initialSeconds,
			final int interval) {
		this.textView = textView;
		// tick interval is shortened by 10 ms
		timer = new CountDownTimer(initialSeconds * 1000, (interval * 1000) - 10) {
			@Override
			public void onFinish() {
				textView.setEnabled(true);
				textView.setText(text);
				if (finishListener != null)
					finishListener.onCountdownFinished();
			}

			@Override
			public void onTick(final long millisUntilFinished) {
				// Adding 15 ms keeps an early tick on the right second: 2990 ms left gives (2990 +
				// 15) / 1000 = 3, not 2.
				final long seconds = (millisUntilFinished + 15) / 1000;
				textView.setText("" + seconds);
				textView.setTextColor(Color.BLACK);

			}
		};
	}

	public void setFinishListener(final CountdownListener listener) {
		finishListener = listener;

	}
	public void start() {
		textView.setEnabled(false);
		timer.start();
	}
}
