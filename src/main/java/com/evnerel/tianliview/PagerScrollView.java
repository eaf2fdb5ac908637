/*
 * Remembers where each touch went down. A later move that is more horizontal than vertical is not
 * intercepted, which leaves it to a child such as an image pager; every other event gets
 * ScrollView's usual interception. init scrolls back to the top.
 */
package com.evnerel.tianliview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 保姆详情页的 ScrollView：横向滑动留给里面的图片 ViewPager，纵向滑动才滚动页面
 */
public class PagerScrollView extends ScrollView {
	private float downX;
	private float downY;

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 回到页面顶部
	 */
	public void init() {
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A down at (100,100) followed by a move to (140,110) gives 40 against 10, so the
			// child keeps the move; a tie goes to the scroll view's normal handling.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
