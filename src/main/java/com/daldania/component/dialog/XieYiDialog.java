/*
 * Variant of the prompt dialog whose layout carries a check box. create keeps a reference to the
 * box so that isChecked can report its state, and the base build wires the buttons.
 */
package com.daldania.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.daldania.appexamzkt.R;

/**
 * 用户协议和隐私政策对话框，须勾选同意。
 */
public class XieYiDialog extends CustomDialog {

	public XieYiDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {
		private CheckBox cb_xy;

		public Builder(Context context) {
			super(context);
		}

		/**
		 * 是否勾选了同意协议
		 */
		public boolean isChecked() {
			// cb_xy is only assigned in create, so calling this earlier throws.
			return cb_xy.isChecked();
		}

		@Override
		public XieYiDialog create() {
			View layout = LayoutInflater.from(context).inflate(R.layout.component_dialog_xieyi, null);
			cb_xy = (CheckBox) layout.findViewById(R.id.dialog_check);
			return build(new XieYiDialog(context), layout);
		}
	}
}
