// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library): the type the
// refresh listeners receive, with the pull modes and the calls the screens make on a refreshable
// list. PullToRefreshListView is the only implementation.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

	/** Which pulls start a refresh. */
	enum Mode {
		/** only a pull down at the top of the list */
		PULL_FROM_START,
		/** a pull down at the top and a pull up at the end of the list */
		BOTH
	}

	/** Told when a pull has been released far enough. */
	interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	void setMode(Mode mode);

	void setOnRefreshListener(OnRefreshListener2<T> listener);

	/** True from the pull that started a refresh until {@link #onRefreshComplete()}. */
	boolean isRefreshing();

	/** Ends the running refresh; does nothing when none runs. */
	void onRefreshComplete();
}
