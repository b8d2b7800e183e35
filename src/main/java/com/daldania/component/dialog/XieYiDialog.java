package com.daldania.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.daldania.appexamzkt.R;

/**
 * 用户协议和隐私政策对话框，须勾选同意。
 */
public class XieYiDialog extends Dialog {

	public XieYiDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private CheckBox cb_xy;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 是否勾选了同意协议
		 */
		public boolean isChecked() {
			return cb_xy.isChecked();
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public XieYiDialog create() {
			final XieYiDialog dialog = new XieYiDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.component_dialog_xieyi, null);
			cb_xy = (CheckBox) layout.findViewById(R.id.dialog_check);

			Button btn_ok = (Button) layout.findViewById(R.id.dialog_ok);
			btn_ok.setText(positiveButtonText);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});

			Button btn_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
			btn_cancel.setText(negativeButtonText);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
