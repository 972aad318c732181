// Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview): builds the menu of one
// row; SwipeMenuListView calls it once for every row view it makes.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
