package com.daldania.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.daldania.appexamzkt.R;

/**
 * 多行文本输入对话框，输入框由 Builder.getMessage() 取得。
 */
public class TextAreaDialog extends Dialog {

	public TextAreaDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private EditText message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 输入框，create() 之后才有
		 */
		public EditText getMessage() {
			return message;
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

		public TextAreaDialog create() {
			final TextAreaDialog dialog = new TextAreaDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.component_dialog_textarea, null);
			message = (EditText) layout.findViewById(R.id.dialog_edit);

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
