package app.permission.rx;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.AsyncSubject;

/**
 * Asks for runtime permissions and gives the answers as observables. A permission already
 * granted is answered at once; the others are asked for together through a fragment without
 * a view that receives the system's answer. Call on the main thread.
 */
public class PermissionChecker {
	private static final String TAG = "app.permission.rx.PermissionChecker";
	private static final int REQUEST_CODE = 42;

	private final Activity activity;

	public PermissionChecker(Activity activity) {
		this.activity = activity;
	}

	/** True once, when all the permissions are granted; false when any is refused. */
	public Observable<Boolean> request(String... permissions) {
		return requestEach(permissions).toList().map(results -> {
			for (PermissionResult result : results) {
				if (!result.granted) {
					return false;
				}
			}
			return true;
		}).toObservable();
	}

	/** One answer for each permission, in the order asked. */
	public Observable<PermissionResult> requestEach(final String... permissions) {
		return Observable.defer(() -> {
			List<Observable<PermissionResult>> answers = new ArrayList<>();
			List<String> toAsk = new ArrayList<>();
			ResultFragment fragment = fragment();
			for (String permission : permissions) {
				if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
					answers.add(Observable.just(new PermissionResult(permission, true, false)));
				} else {
					AsyncSubject<PermissionResult> subject = fragment.subjects.get(permission);
					if (subject == null) {
						subject = AsyncSubject.create();
						fragment.subjects.put(permission, subject);
						toAsk.add(permission);
					}
					answers.add(subject);
				}
			}
			if (!toAsk.isEmpty()) {
				fragment.requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
			}
			return Observable.concat(answers);
		});
	}

	/** For each item from upstream (a click), asks for the permissions and gives the answer. */
	public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
		return upstream -> upstream.flatMap(item -> request(permissions));
	}

	private ResultFragment fragment() {
		FragmentManager manager = activity.getFragmentManager();
		ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new ResultFragment();
			manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
			manager.executePendingTransactions();
		}
		return fragment;
	}

	public static class ResultFragment extends Fragment {
		final Map<String, AsyncSubject<PermissionResult>> subjects = new HashMap<>();

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode != REQUEST_CODE) {
				return;
			}
			for (int i = 0; i < permissions.length; i++) {
				AsyncSubject<PermissionResult> subject = subjects.remove(permissions[i]);
				if (subject == null) {
					continue;
				}
				boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
				subject.onNext(new PermissionResult(permissions[i], granted,
						!granted && shouldShowRequestPermissionRationale(permissions[i])));
				subject.onComplete();
			}
		}
	}
}
