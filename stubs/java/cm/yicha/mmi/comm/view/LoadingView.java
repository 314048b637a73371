/*
 * Stand-in for the maker's view library (not served): a loading spinner in the given colour.
 */
package cm.yicha.mmi.comm.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {

	public LoadingView(Context context, int color) {
		super(context);
		setIndeterminate(true);
		getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}
}
