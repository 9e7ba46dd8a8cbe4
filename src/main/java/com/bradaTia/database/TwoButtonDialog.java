/*
 * A dialog without a title bar that shows a title and up to two buttons, assembled by a nested
 * builder. Builder setters record text and listeners and return the builder for chaining. create
 * inflates the layout, fills in the title and buttons, and hides any button whose text was never
 * set. A listener fires only if it was given with its text, and it receives the dialog plus
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. The buttons do not dismiss the dialog by themselves.
 */
package com.bradaTia.database;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xvappeye.android.R;

public class TwoButtonDialog extends Dialog {

	public TwoButtonDialog(Context context) {
		super(context);

		// Must run before any content is added; create adds the content only after construction.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}


	public TwoButtonDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	/**
	 * Fields stay null until set. create reads them once, so later setter calls do not change a
	 * dialog that is already built.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String negativeText;
		private String positiveText;
		private OnClickListener positiveListener;
		private OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}


		public TwoButtonDialog create() {
			final TwoButtonDialog dialog = new TwoButtonDialog(context,R.style.eyestyle0823mydialog);
			// Taps outside the dialog window are ignored.
			dialog.setCanceledOnTouchOutside(false);
			View layout = View.inflate(context,R.layout.lay_eye0823_mydialog,null);
			dialog.addContentView(layout, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.xeyeid0823title)).setText(title);
			// Null text hides the button entirely. Text with a null listener shows a button that
			// does nothing when clicked.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positivexeyeid0823Button)).setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positivexeyeid0823Button))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// dialog is final so that this inner class can reach it.
									positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {

				layout.findViewById(R.id.positivexeyeid0823Button).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativexeyeid0823Button)).setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativexeyeid0823Button))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}

			} else {
				layout.findViewById(R.id.negativexeyeid0823Button).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			// Needs a plain string resource: getText returns a CharSequence, and this cast holds
			// only when that text has no styling.
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
										 OnClickListener listener) {
			// Text and listener are stored together, and calling this again replaces both.
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(String negativeButtonText,
										 OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
										 OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(String positiveButtonText,
										 OnClickListener listener) {
			// Null text hides the positive button in create, even when a listener is given.
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

	}
}
