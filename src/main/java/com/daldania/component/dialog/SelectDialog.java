/*
 * Builds a title-less dialog listing single-choice options in a ListView, plus a cancel button.
 * The Builder gathers a title, the options, a Handler with a message code and the cancel listener.
 * create hands the options, the dialog itself, the handler and the code to SingleOptionAdapter, so
 * what happens when a row is picked is decided there. All setters must run before create, which
 * reads the fields once.
 */
package com.daldania.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daldania.appexamzkt.R;
import com.daldania.component.adapter.SingleOptionAdapter;
import com.daldania.component.vo.SingleSelectOptionBean;

import java.util.List;

/**
 * 单选对话框：点选一项后存入 AppSession.singleBean，并向 handler 发送 handlerCode。
 */
public class SelectDialog extends Dialog {

	public SelectDialog(Activity activity) {
		super(activity);
	}

	public static class Builder {
		private Activity activity;
		private String title;
		private List<SingleSelectOptionBean> optionList;
		private Handler handler;
		/**
		 * Stays 0 when setHandlerCode is never called.
		 */
		private int handlerCode;
		private String negativeButtonText;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setOptionList(List<SingleSelectOptionBean> optionList) {
			this.optionList = optionList;
			return this;
		}

		public Builder setHandler(Handler handler) {
			this.handler = handler;
			return this;
		}

		public Builder setHandlerCode(int handlerCode) {
			this.handlerCode = handlerCode;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public SelectDialog create() {
			final SelectDialog dialog = new SelectDialog(activity);
			// Requested before setContentView below, because the window refuses feature requests
			// after content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(activity).inflate(R.layout.component_dialog_select, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);

			ListView lv_option = (ListView) layout.findViewById(R.id.dialog_list);
			// The dialog is passed before its content exists, which gives the adapter a reference
			// to the very dialog it sits in.
			lv_option.setAdapter(new SingleOptionAdapter(activity, optionList, dialog, handler, handlerCode));

			Button btn_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
			btn_cancel.setText(negativeButtonText);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Called without a null check: tapping cancel with no listener set throws, and
					// the dialog stays open unless the listener dismisses it.
					negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
