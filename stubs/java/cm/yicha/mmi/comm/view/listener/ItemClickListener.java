/*
 * Stand-in for the maker's view library (not served): told of a tap on an item.
 */
package cm.yicha.mmi.comm.view.listener;

public interface ItemClickListener {

	void itemClick();
}
