/*
 * Stand-in for the maker's view library (not served): reports a tap on a pager, a down and up
 * that moved no further than the slop, and leaves the touch to the pager so it still scrolls.
 */
package cm.yicha.mmi.comm.view.listener;

import android.view.MotionEvent;
import android.view.View;

public class ViewPagerOnTouchListener implements View.OnTouchListener {

	private final int slop;
	private ItemClickListener listener;
	private float downX;
	private float downY;

	public ViewPagerOnTouchListener(int slop) {
		this.slop = slop;
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && listener != null
				&& Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
			listener.itemClick();
		}
		return false;
	}
}
