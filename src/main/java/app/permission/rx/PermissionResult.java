package app.permission.rx;

/**
 * The answer for one permission: granted, or refused with or without the hint that the app
 * should explain why it needs it.
 */
public class PermissionResult {
	public final String permission;
	public final boolean granted;
	public final boolean shouldShowRationale;

	public PermissionResult(String permission, boolean granted, boolean shouldShowRationale) {
		this.permission = permission;
		this.granted = granted;
		this.shouldShowRationale = shouldShowRationale;
	}
}
