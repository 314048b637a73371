/*
 * A two-button dialog whose title, message, button texts and listeners are stored by setters and
 * applied only in onCreate. The setters must therefore be called before the first show(), and null
 * values keep the layout's own texts. Most setters return the dialog for chaining; setMessage does
 * not.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.center.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.R;

public class SimpleCommonDialog extends Dialog {

	private String title;
	private String message;
	private String pos;
	private String neg;
	private View.OnClickListener posListener;
	private View.OnClickListener negListener;

	public SimpleCommonDialog(Context context) {
		super(context, R.style.DialogTheme);
	}

	public SimpleCommonDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public SimpleCommonDialog setPositive(String pos) {
		this.pos = pos;
		return this;
	}

	public SimpleCommonDialog setNegative(String neg) {
		this.neg = neg;
		return this;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public SimpleCommonDialog setPosListener(View.OnClickListener posListener) {
		this.posListener = posListener;
		return this;
	}

	public SimpleCommonDialog setNegListener(View.OnClickListener negListener) {
		this.negListener = negListener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_dialog_simple_common);
		if(title!=null){
			((TextView)findViewById(R.id.dialog_title)).setText(title);
		}
		if(message!=null){
			((TextView)findViewById(R.id.dialog_message)).setText(message);
		}
		Button posButton = (Button) findViewById(R.id.sure);
		if(pos!=null){
			posButton.setText(pos);
		}
		if(posListener!=null){
			posButton.setOnClickListener(posListener);
		}
		Button negButton = (Button) findViewById(R.id.cancel);
		if(neg!=null){
			negButton.setText(neg);
		}
		// Without a negative listener this button simply cancels the dialog; the positive button
		// gets no default and is left without a listener.
		if (negListener == null) {
			negButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
		} else {
			negButton.setOnClickListener(negListener);
		}
		super.onCreate(savedInstanceState);
	}
}
