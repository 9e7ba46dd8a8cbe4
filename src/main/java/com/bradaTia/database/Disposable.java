/*
 * Interface for objects that release their resources through dispose, with a nested callback that
 * reports either a success value or an error value.
 */
package com.bradaTia.database;

public interface Disposable {
	public void dispose();

	public interface Callback<T,K> {
		public void onSuccess(T ret);
		public void onError(K err);
	}
}
