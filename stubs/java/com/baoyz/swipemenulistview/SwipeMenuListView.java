// Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview): a ListView whose rows
// each hold the adapter's row view and, hidden beside it, the menu the creator builds for that row.
// A swipe left on a row opens its menu (and closes any other); a swipe right or a touch on another
// row closes it. A click on a menu item tells the listener the row position and item index, then
// closes the menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;

	private int touchSlop;
	// The gesture under way: where it started, on which row, and whether it is a sideways swipe.
	private float downX;
	private float downY;
	private MenuRow downRow;
	private boolean swiping;
	private MenuRow openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		closeOpenRow();
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downRow = rowAt(pointToPosition((int) downX, (int) downY));
			if (openRow != null && openRow != downRow) {
				closeOpenRow();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!swiping && downRow != null && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				// A sideways swipe is not a tap or a scroll of the list: cancel those.
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			// While swiping, moves are swallowed and the row does not follow the finger, unlike
			// the library, whose row content tracks the swipe.
			if (swiping) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				swiping = false;
				// Here any leftward swipe past the touch slop opens the menu. The library opens it
				// only on a fling or a swipe past half the menu width, and otherwise closes it.
				if (ev.getX() < downX) {
					closeOpenRow();
					downRow.setMenuOpen(true);
					openRow = downRow;
				} else if (downRow == openRow) {
					closeOpenRow();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private MenuRow rowAt(int position) {
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof MenuRow ? (MenuRow) child : null;
	}

	private void closeOpenRow() {
		if (openRow != null) {
			openRow.setMenuOpen(false);
			openRow = null;
		}
	}

	/** One row: the adapter's row view, then the menu items (gone until opened). */
	private class MenuRow extends LinearLayout {

		private View content;
		private LinearLayout menuView;
		private SwipeMenu menu;
		private int position;

		MenuRow(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			menu = new SwipeMenu();
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			menuView = new LinearLayout(context);
			menuView.setOrientation(HORIZONTAL);
			menuView.setVisibility(GONE);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				menuView.addView(itemView(context, items.get(i), i), new LayoutParams(
						items.get(i).getWidth() > 0 ? items.get(i).getWidth() : LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT));
			}
			addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}

		private View itemView(Context context, SwipeMenuItem item, final int index) {
			TextView view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setBackground(item.getBackground());
			if (item.getIcon() != null) {
				view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
			}
			if (item.getTitle() != null) {
				view.setText(item.getTitle());
			}
			if (item.getTitleSize() > 0) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			if (item.getTitleColor() != 0) {
				view.setTextColor(item.getTitleColor());
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
					if (openRow == MenuRow.this) {
						closeOpenRow();
					} else {
						setMenuOpen(false);
					}
				}
			});
			return view;
		}

		void setContent(View view) {
			if (view == content) {
				return;
			}
			if (content != null) {
				removeView(content);
			}
			content = view;
			ViewGroup.LayoutParams given = view.getLayoutParams();
			addView(view, 0, new LayoutParams(0,
					given != null ? given.height : LayoutParams.WRAP_CONTENT, 1f));
		}

		/**
		 * The menu appears or disappears at once, whereas the library slides it in and out with an
		 * animation.
		 */
		void setMenuOpen(boolean open) {
			menuView.setVisibility(open ? VISIBLE : GONE);
		}
	}

	/** Hands the adapter's rows out wrapped in MenuRows; everything else is the adapter's. */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
				if (row == openRow) {
					closeOpenRow();
				}
				row.setMenuOpen(false);
				row.setContent(adapter.getView(position, row.content, parent));
			} else {
				row = new MenuRow(parent.getContext());
				row.setContent(adapter.getView(position, null, parent));
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
