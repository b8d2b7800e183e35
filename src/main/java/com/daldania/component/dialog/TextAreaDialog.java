/*
 * Variant of the prompt dialog whose layout holds a multi-line EditText. It reuses the base build
 * for the buttons and listeners, and exposes the field so the text can be read inside a button
 * listener. create never applies the text given to setMessage.
 */
package com.daldania.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.daldania.appexamzkt.R;

/**
 * 多行文本输入对话框，输入框由 Builder.getMessage() 取得。
 */
public class TextAreaDialog extends CustomDialog {

	public TextAreaDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {
		private EditText message;

		public Builder(Context context) {
			super(context);
		}

		/**
		 * 输入框，create() 之后才有
		 */
		public EditText getMessage() {
			return message;
		}

		@Override
		public TextAreaDialog create() {
			View layout = LayoutInflater.from(context).inflate(R.layout.component_dialog_textarea, null);
			message = (EditText) layout.findViewById(R.id.dialog_edit);
			return build(new TextAreaDialog(context), layout);
		}
	}
}
