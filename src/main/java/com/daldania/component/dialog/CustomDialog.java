/*
 * Builds a title-less prompt dialog from a layout holding a message text and two buttons. The
 * Builder collects the message, the button labels and the listeners. create then inflates the
 * layout and passes a fresh dialog to build, which wires the buttons and sets the content view.
 * Subclass builders reuse build with their own layout and dialog type. All setters must be called
 * before create, because the fields are read only at that point.
 */
package com.daldania.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daldania.appexamzkt.R;

/**
 * 提示对话框：一段提示文字，确定和取消两个按钮。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		/**
		 * Protected so that subclass builders can inflate their own layouts with it.
		 */
		protected Context context;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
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

		public CustomDialog create() {
			View layout = LayoutInflater.from(context).inflate(R.layout.component_dialog_custom, null);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
			return build(new CustomDialog(context), layout);
		}

		/**
		 * 把布局放入对话框，其中 dialog_ok 和 dialog_cancel 两个按钮调用所设的监听
		 */
		protected <T extends Dialog> T build(final T dialog, View layout) {
			// Must come before setContentView at the end, because the window refuses feature
			// requests once content has been set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Button btn_ok = (Button) layout.findViewById(R.id.dialog_ok);
			btn_ok.setText(positiveButtonText);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is called without a null check, so clicking a button whose
					// listener was never set throws. The dialog is not dismissed here; that is
					// left to the listener.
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
