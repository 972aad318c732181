/*
 * Flow layout that places visible children left to right and starts a new line when the next child
 * would pass the available width. onMeasure and onLayout apply the same break rule: a child moves
 * down when the line already holds something and adding spacing plus the child's width would
 * exceed the room. Layout params are always converted to MarginLayoutParams, so both passes can
 * read margins. GONE children take no room.
 */
package com.zalvivel.youzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 水平流式布局：子view从左到右排列，一行放不下时换行
 * 
 */
public class SelectedItemViewGroup extends ViewGroup {

	// Gap between neighbours on a line and between lines, in dp. Child margins are added to it.
	private static final int SPACING_DP = 6;

	/**
	 * SPACING_DP converted to pixels in init().
	 */
	private int spacing;

	public SelectedItemViewGroup(Context context) {
		super(context);
		init();
	}

	public SelectedItemViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Rounded to the nearest pixel, e.g. at density 1.75, 10.5 + 0.5 gives 11.
		spacing = (int) (SPACING_DP * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingH = getPaddingLeft() + getPaddingRight();
		int paddingV = getPaddingTop() + getPaddingBottom();
		// With no width limit every child stays on the first line.
		int lineRoom = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - paddingH;

		int lineWidth = 0;
		int lineHeight = 0;
		int maxLineWidth = 0;
		int totalHeight = 0;
		boolean hasLine = false;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Each child is measured against the group's full specs less padding and its own
			// margins, not against the room left on the current line.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Example: with 300 px of room, spacing 12 and children 140, 140 and 20 wide, the
			// second gives 140 + 12 + 140 = 292 and fits, while the third gives 304 and starts
			// line two. The first child on a line is always kept there, even when it is wider than
			// the room.
			if (lineWidth > 0 && lineWidth + spacing + childWidth > lineRoom) {
				// Does not fit: close this line and start the next one with this child.
				maxLineWidth = Math.max(maxLineWidth, lineWidth);
				// Line spacing is added only when a line closes, so the last line adds no gap
				// below it.
				totalHeight += lineHeight + spacing;
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
			hasLine = true;
		}
		// With no visible children, the measured size is padding only.
		if (hasLine) {
			maxLineWidth = Math.max(maxLineWidth, lineWidth);
			totalHeight += lineHeight;
		}

		// resolveSize takes the exact spec size or caps the content size at an AT_MOST limit.
		setMeasuredDimension(resolveSize(maxLineWidth + paddingH, widthMeasureSpec),
				resolveSize(totalHeight + paddingV, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The same line breaking as onMeasure, over the width actually given.
		int lineRoom = r - l - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (lineWidth > 0 && lineWidth + spacing + childWidth > lineRoom) {
				// The new line starts below the tallest child of the previous one, plus one
				// spacing.
				top += lineHeight + spacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			int left = getPaddingLeft() + lineWidth + (lineWidth > 0 ? spacing : 0);
			int childLeft = left + lp.leftMargin;
			int childTop = top + lp.topMargin;
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
					childTop + child.getMeasuredHeight());
			// The line width moves to the right edge of this child including its right margin,
			// which the next child's break test uses.
			lineWidth = left - getPaddingLeft() + childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	// Children keep the margins of the LayoutParams they are added with (e.g. a
	// LinearLayout.LayoutParams with setMargins), so all params are margin params.

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		if (p instanceof MarginLayoutParams) {
			// Margins are copied, so params such as LinearLayout.LayoutParams keep their
			// setMargins values.
			return new MarginLayoutParams((MarginLayoutParams) p);
		}
		// Plain LayoutParams keep width and height and get zero margins.
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Returning false makes addView convert the params through generateLayoutParams(p), which
		// is what makes the MarginLayoutParams casts in onMeasure and onLayout hold.
		return p instanceof MarginLayoutParams;
	}
}
