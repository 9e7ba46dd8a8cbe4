package app.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the user to agree to the privacy policy before the app starts; the user may also open
 * the full policy, which leaves the question open.
 */
public class PrivacyPolicyDialog {

	public interface PrivacyPolicyDialogListener {
		void onAgree();

		void onDecline();

		void onViewProtocol();
	}

	public static void show(Activity activity, String content, final PrivacyPolicyDialogListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("Privacy policy")
				.setMessage(content)
				.setCancelable(false)
				.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onAgree();
					}
				})
				.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onDecline();
					}
				})
				.setNeutralButton("Read the policy", null)
				.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				// Opening the policy keeps the dialog up, so the user still has to choose.
				dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> listener.onViewProtocol());
			}
		});
		dialog.show();
	}
}
