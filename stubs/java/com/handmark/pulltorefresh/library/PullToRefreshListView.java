// Stand-in for the pull-to-refresh library's list (com.handmark.pulltorefresh.library): a ListView
// that is its own refreshable view. A drag down that starts with the first row at the top, or a
// drag up that starts with the last row at the bottom, released after PULL_DISTANCE_DIP, starts a
// refresh if the mode allows it. Row 0 is the refresh header, so item positions count it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {

	/** How far a pull must go before its release starts a refresh. */
	private static final int PULL_DISTANCE_DIP = 60;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<ListView> onRefreshListener;
	private boolean refreshing;

	// Shown only while a refresh runs: the header for a pull down, the footer for a pull up.
	private TextView headerLabel;
	private TextView footerLabel;

	// Where the drag started, and whether the list was at its top / end then.
	private float downY;
	private boolean downAtStart;
	private boolean downAtEnd;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerLabel = addLabel(true, "正在刷新...");
		footerLabel = addLabel(false, "正在加载...");
	}

	private TextView addLabel(boolean header, String text) {
		// The frame stays in the list; it has no height while its label is gone.
		FrameLayout frame = new FrameLayout(getContext());
		TextView label = new TextView(getContext());
		int padding = dip(12);
		label.setPadding(0, padding, 0, padding);
		label.setGravity(Gravity.CENTER);
		label.setText(text);
		label.setVisibility(View.GONE);
		frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (header) {
			addHeaderView(frame, null, false);
		} else {
			addFooterView(frame, null, false);
		}
		return label;
	}

	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
		this.onRefreshListener = listener;
	}

	@Override
	public boolean isRefreshing() {
		return refreshing;
	}

	@Override
	public void onRefreshComplete() {
		if (!refreshing) {
			return;
		}
		refreshing = false;
		headerLabel.setVisibility(View.GONE);
		footerLabel.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Watched here, before any row takes the touch.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			downAtStart = isAtStart();
			downAtEnd = isAtEnd();
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing) {
			float pulled = ev.getY() - downY;
			if (pulled >= dip(PULL_DISTANCE_DIP) && downAtStart
					&& (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
				startRefresh(true);
			} else if (-pulled >= dip(PULL_DISTANCE_DIP) && downAtEnd && mode == Mode.BOTH) {
				startRefresh(false);
			}
		}
		return handled;
	}

	private void startRefresh(boolean fromStart) {
		refreshing = true;
		if (fromStart) {
			headerLabel.setVisibility(View.VISIBLE);
		} else {
			footerLabel.setVisibility(View.VISIBLE);
		}
		if (onRefreshListener != null) {
			if (fromStart) {
				onRefreshListener.onPullDownToRefresh(this);
			} else {
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	/** The first row shows in full at the top (also when nothing is laid out yet). */
	private boolean isAtStart() {
		if (getChildCount() == 0) {
			return true;
		}
		// The refresh header has no height when idle, so the first row after it decides.
		View first = getChildAt(getHeaderViewsCount() - getFirstVisiblePosition());
		return first != null && first.getTop() >= getPaddingTop();
	}

	/** The last row shows in full at the bottom (also when nothing is laid out yet). */
	private boolean isAtEnd() {
		if (getChildCount() == 0) {
			return true;
		}
		// The footer has no height when idle, so the last row before it decides.
		View last = getChildAt(getCount() - 1 - getFooterViewsCount() - getFirstVisiblePosition());
		return last != null && last.getBottom() <= getHeight() - getPaddingBottom();
	}

	private int dip(int dip) {
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
