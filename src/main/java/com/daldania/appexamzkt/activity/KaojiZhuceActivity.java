/*
 * An Android screen that registers an exam candidate. It collects the phone number (taken from the
 * session), an SMS verification code, name, ID number, study level, major and class, plus four
 * single photos, and posts them all as one multipart request. On create it fills the fields from
 * AppSession.custom and starts a chain of lookups: the major list loads first, and its success
 * triggers the class list. Each list wires its field to a SelectDialog that reports the pick back
 * through the shared handler under a numeric code. Camera results arrive in onActivityResult and
 * are routed to one of four photo adapters. A submit flag blocks a second registration request
 * until the first one returns.
 */
package com.daldania.appexamzkt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.bean.CustomEntity;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.ImageUtil;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.SystemUtils;
import com.daldania.appexamzkt.util.ToastUtils;
import com.daldania.component.adapter.SelectorPicAdapter;
import com.daldania.component.dialog.SelectDialog;
import com.daldania.component.vo.SingleSelectOptionBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KaojiZhuceActivity extends BaseActivity {
	
	TextView reg;
	EditText reg_sfz_text;
	TextView reg_sjh_text;
	EditText reg_xm_text;
	EditText reg_reper_text;
	EditText reg_bdcs_text;
	EditText reg_zy_text;
	EditText reg_bj_text;
	CheckBox cb_ty;
	GridView gv_grtx;
	GridView gv_sfzzm;
	GridView gv_sfzfm;
	GridView gv_rlsb;
	SelectorPicAdapter ap_grtx;
	SelectorPicAdapter ap_sfzzm;
	SelectorPicAdapter ap_sfzfm;
	SelectorPicAdapter ap_rlsb;
	TextView tv_xy;
	Button btn_yzm;
	/**
	 * Tags given to the four SelectorPicAdapter instances. onActivityResult compares
	 * SelectorPicAdapter.currAdapterFlag against them to decide which grid a returned photo
	 * belongs to.
	 */
	String GRTX_FLAG = "GRTX_FLAG";
	String SFZZM_FLAG = "SFZZM_FLAG";
	String SFZFM_FLAG = "SFZFM_FLAG";
	String RLSB_FLAG = "RLSB_FLAG";
	/**
	 * Message codes passed to SelectDialog through setHandlerCode. The handler matches msg.what
	 * against them to tell which field a selection is for, so the three values only need to differ
	 * from each other.
	 */
	int BDCS_FLAG = 996;
	int ZY_FLAG = 997;
	int BJ_FLAG = 998;
	LinearLayout ll_htly;
	TextView tv_htly;
	// 所选专业的编号 app_pro.bh，作为 zy 提交
	String zy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuce_kaoji);
		this.setHeadTitle("注册信息");
		this.setReturnToClose();
		reg = (TextView) this.findViewById(R.id.btn_reg);
		reg.setOnClickListener(new RegClickListener());
		reg_reper_text = (EditText) this.findViewById(R.id.reg_reper_text);
		reg_sjh_text = (TextView) this.findViewById(R.id.reg_sjh_text);
		reg_sfz_text = (EditText) this.findViewById(R.id.reg_sfz_text);
		reg_xm_text = (EditText) this.findViewById(R.id.reg_xm_text);
		// The phone number is read from AppSession.custom into a TextView, and this same value is
		// what the SMS request and the registration request send.
		reg_sjh_text.setText(AppSession.custom.getSjh());
		reg_bdcs_text = (EditText) this.findViewById(R.id.reg_bdcs_text);
		// The study level choices are fixed here, and each option's key equals its text, so the
		// handler's getValue gives back exactly what the user saw.
		final List<SingleSelectOptionBean> slist = new ArrayList<SingleSelectOptionBean>();
		slist.add(new SingleSelectOptionBean("专科", "专科"));
		slist.add(new SingleSelectOptionBean("专升本", "专升本"));
		reg_bdcs_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectDialog.Builder builder = new SelectDialog.Builder(KaojiZhuceActivity.this);
				// 定义高级自定义 Dialog
				builder.setTitle("请选择");
				builder.setOptionList(slist);
				builder.setHandler(handler).setHandlerCode(BDCS_FLAG);
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		reg_zy_text = (EditText) this.findViewById(R.id.reg_zy_text);
		reg_bj_text = (EditText) this.findViewById(R.id.reg_bj_text);
		cb_ty = (CheckBox) this.findViewById(R.id.cb_ty);
		gv_grtx = (GridView) this.findViewById(R.id.gv_grtx);
		gv_sfzzm = (GridView) this.findViewById(R.id.gv_sfzzm);
		gv_sfzfm = (GridView) this.findViewById(R.id.gv_sfzfm);
		gv_rlsb = (GridView) this.findViewById(R.id.gv_rlsb);
		btn_yzm = (Button) this.findViewById(R.id.btn_yzm);
		btn_yzm.setOnClickListener(new SendSmsListener());
		tv_xy = (TextView) this.findViewById(R.id.tv_xy);
		tv_xy.setOnClickListener(new MenuClickListener("sys_art", "KHPXXY", this));

		ap_grtx = new SelectorPicAdapter(this, SystemUtils.getImageLoader(this), 1, GRTX_FLAG, true);
		gv_grtx.setAdapter(ap_grtx);
		ap_sfzzm = new SelectorPicAdapter(this, SystemUtils.getImageLoader(this), 1, SFZZM_FLAG, true);
		gv_sfzzm.setAdapter(ap_sfzzm);
		ap_sfzfm = new SelectorPicAdapter(this, SystemUtils.getImageLoader(this), 1, SFZFM_FLAG, true);
		gv_sfzfm.setAdapter(ap_sfzfm);
		
		ap_rlsb = new SelectorPicAdapter(this, SystemUtils.getImageLoader(this), 1, RLSB_FLAG, true);
		ap_rlsb.justTask=true;
		gv_rlsb.setAdapter(ap_rlsb);
		
		// Starts the lookup chain. The major and class fields get click listeners only once their
		// lists arrive, so until then tapping them opens nothing.
		this.queryPro();
		
		ll_htly = (LinearLayout) this.findViewById(R.id.ll_htly);
		tv_htly = (TextView) this.findViewById(R.id.tv_htly);

		if (StringUtils.isNotEmpty(AppSession.custom.getXm())) {
			reg_xm_text.setText(AppSession.custom.getXm());
		}
		if (StringUtils.isNotEmpty(AppSession.custom.getSfz())) {
			reg_sfz_text.setText(AppSession.custom.getSfz());
		}
		if (StringUtils.isNotEmpty(AppSession.custom.getBdcs())) {
			reg_bdcs_text.setText(AppSession.custom.getBdcs());
		}
		// zy is taken from the session only when a major name is present, so the submitted key and
		// the shown name come from the same record.
		if (StringUtils.isNotEmpty(AppSession.custom.getZymc())) {
			reg_zy_text.setText(AppSession.custom.getZymc());
			zy = AppSession.custom.getZy();
		}
		if (StringUtils.isNotEmpty(AppSession.custom.getBj())) {
			reg_bj_text.setText(AppSession.custom.getBj());
		}
		
		// INVISIBLE hides the row but keeps its space in the layout.
		if (StringUtils.isNotEmpty(AppSession.custom.getHtly())) {
			ll_htly.setVisibility(View.VISIBLE);
			tv_htly.setText(AppSession.custom.getHtly());
		}
		else{
			ll_htly.setVisibility(View.INVISIBLE);
		}
	}

	
	/**
	 * Posts the SQL text to the commonSql endpoint as a list query. ProListTask reads bh and mc
	 * from each returned row.
	 */
	void queryPro() {
		ProListTask llist = new ProListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		llist.sql = "   select bh , mc  from app_pro order by bh asc ";
		llist.execute();
	}
	/**
	 * Called only from ProListTask.handler after the major list has arrived. Each row's bjm is
	 * both the option key and the label.
	 */
	void queryClazz() {
		ClazzListTask clist = new ClazzListTask();
		clist.method = HttpRequest.HttpMethod.POST;
		clist.url = "appController.do?commonSql";
		clist.islist = true;
		clist.usesql = true;
		clist.sql = "   select bjm from app_clazz order by sxh asc ";
		clist.execute();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (BDCS_FLAG == msg.what) {
				String s = AppSession.singleBean.getValue();
				reg_bdcs_text.setText(s);
			}
			if (ZY_FLAG == msg.what) {
				String s = AppSession.singleBean.getValue();
				reg_zy_text.setText(s);
				zy = AppSession.singleBean.getKey();
			}
			if (BJ_FLAG == msg.what) {
				String s = AppSession.singleBean.getValue();
				reg_bj_text.setText(s);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed activity results are ignored, so the adapters are left as they were.
		if (resultCode == Activity.RESULT_OK) {
			if (resultCode == Activity.RESULT_OK) {
				// TO_SELECT_PHOTO and picPath are not declared in this class. They are inherited
				// from BaseActivity.
				if (requestCode == TO_SELECT_PHOTO) {// 相机拍照
					picPath = data.getStringExtra("photo_path");
					// picPath is replaced by the path that ImageUtil.getSmallPic4Path returns, so
					// the grid and the later upload use that file, not the camera's original.
					String sfile = ImageUtil.getSmallPic4Path(picPath, 800, this);
					picPath = sfile;
					String[] pics = { picPath };
					Log.i("regactivity","onActivityResult----" + SelectorPicAdapter.currAdapterFlag);
					// Each flag is checked on its own. If currAdapterFlag matches none of the
					// four, the photo is silently dropped.
					if (GRTX_FLAG.equals(SelectorPicAdapter.currAdapterFlag)) {
						ap_grtx.addData(pics);

					}
					if (SFZZM_FLAG.equals(SelectorPicAdapter.currAdapterFlag)) {
						ap_sfzzm.addData(pics);

					}

					if (SFZFM_FLAG.equals(SelectorPicAdapter.currAdapterFlag)) {
						ap_sfzfm.addData(pics);

					}
					if (RLSB_FLAG.equals(SelectorPicAdapter.currAdapterFlag)) {
						ap_rlsb.addData(pics);
					}
				}
			}
		}
	}
	/***
	 * 发送短信
	 */
	class SendSmsListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Map<String, Object> param = new HashMap<String, Object>();
			if (!cb_ty.isChecked()) {
				ToastUtils.show(KaojiZhuceActivity.this, "您还没有同意协议！");
				return;
			} else {
				param.put("sjh", reg_sjh_text.getText().toString());
				btn_yzm.setEnabled(false);
				SendSmsTask task = new SendSmsTask();
				task.url = "appController.do?sendCodeSms";
				task.method = HttpRequest.HttpMethod.POST;
				task.fparams = param;
				task.execute();
			}
		}

	}
	class SendSmsTask extends BaseAsyncTask {
		/**
		 * On success a 60000 ms timer ticks every 1000 ms and shows the whole seconds left. For
		 * example, a tick at 45000 ms gives "已发送(45)". onFinish re-enables the button and restores
		 * its label.
		 */
		protected void handler(String result) {
			ToastUtils.show("短信已发送，请查收");
			new CountDownTimer(60000, 1000) {
				public void onTick(long millisUntilFinished) {
					btn_yzm.setEnabled(false);
					btn_yzm.setText("已发送(" + millisUntilFinished / 1000 + ")");
				}

				public void onFinish() {
					btn_yzm.setEnabled(true);
					btn_yzm.setText("获取验证码");
				}
			}.start();
		}

		@Override
		protected void handlerfail(String result) {
			super.handlerfail(result);
			btn_yzm.setEnabled(true);
		}
	}
	/***
	 * 注册
	 */
	class RegClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (StringUtils.isEmpty(reg_sjh_text.getText().toString())) {
				ToastUtils.show(KaojiZhuceActivity.this, "请输入手机号！");
				return;
			}
			if (StringUtils.isEmpty(reg_reper_text.getText().toString())) {
				ToastUtils.show(KaojiZhuceActivity.this, "请输入验证码！");
				return;
			}

			if (StringUtils.isEmpty(reg_xm_text.getText().toString())) {
				ToastUtils.show(KaojiZhuceActivity.this, "请输入姓名！");
				return;
			}
			if (StringUtils.isEmpty(reg_xm_text.getText().toString())) {
				ToastUtils.show(KaojiZhuceActivity.this, "请输入姓名！");
				return;
			}
			if (StringUtils.isEmpty(reg_sfz_text.getText().toString())) {
				ToastUtils.show(KaojiZhuceActivity.this, "请输入身份证！");
				return;
			}
			if (StringUtils.isEmpty(reg_sfz_text.getText().toString())) {
				ToastUtils.show(KaojiZhuceActivity.this, "请输入身份证！");
				return;
			}
			if (StringUtils.isEmpty(reg_bdcs_text.getText().toString())) {
				ToastUtils.show(KaojiZhuceActivity.this, "请选择报读层次！");
				return;
			}
			if (StringUtils.isEmpty(reg_zy_text.getText().toString())) {
				ToastUtils.show(KaojiZhuceActivity.this, "请选择专业！");
				return;
			}
			if (StringUtils.isEmpty(reg_bj_text.getText().toString())) {
				ToastUtils.show(KaojiZhuceActivity.this, "请选择班级！");
				return;
			}

			// A null first element means that grid has no photo yet. Each adapter is read only at
			// index 0.
			if (ap_grtx.getData()[0] == null) {
				ToastUtils.show(KaojiZhuceActivity.this, "请上传个人头像！");
				return;
			}
			if (ap_sfzzm.getData()[0] == null) {
				ToastUtils.show(KaojiZhuceActivity.this, "请上传身份证正面！");
				return;
			}
			if (ap_sfzfm.getData()[0] == null) {
				ToastUtils.show(KaojiZhuceActivity.this, "请上传身份证反面！");
				return;
			}
			if (ap_rlsb.getData()[0] == null) {
				ToastUtils.show(KaojiZhuceActivity.this, "上传人脸识别照片！");
				return;
			}

			// The phone number must be exactly 11 characters. This check comes after the emptiness
			// check, so an empty number gets the "enter phone" message instead.
			if (reg_sjh_text.getText().toString().length() != 11) {
				ToastUtils.show(KaojiZhuceActivity.this, "请输出入正确的手机号！");
				return;
			}
			if (!cb_ty.isChecked()) {
				ToastUtils.show(KaojiZhuceActivity.this, "您还没有同意协议！");
				return;
			}
			// Ordinary fields go in params. The device identifier from getImieStatus is sent as
			// bdsjm, and the verification code travels separately in fparams.
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("sjh", reg_sjh_text.getText().toString());
			param.put("sfz", reg_sfz_text.getText().toString());
			param.put("bdcs", reg_bdcs_text.getText().toString());
			param.put("bj", reg_bj_text.getText().toString());
			param.put("zy", zy);
			param.put("xm", reg_xm_text.getText().toString());
			param.put("bdsjm", SystemUtils.getImieStatus(KaojiZhuceActivity.this));
			Map<String, Object> fparam = new HashMap<String, Object>();
			fparam.put("code", reg_reper_text.getText().toString());
			
			// Each upload field name maps to a list of files, and blank paths are skipped when the
			// list is filled.
			Map<String, List<File>> fileparam = new HashMap<String, List<File>>();
			List<File> flist = new ArrayList<File>();
			
			//个人头像
			String[] paths = ap_grtx.getData();
			for (String path : paths) {
				if (StringUtils.isNotEmpty(path)) {
					flist.add(new File(path));
				}
			}
			fileparam.put("grtx", flist);
			
			//sfz正面
			List<File> flist1 = new ArrayList<File>();
			paths = ap_sfzzm.getData();
			for (String path : paths) {
				if (StringUtils.isNotEmpty(path)) {
					flist1.add(new File(path));
				}
			}
			fileparam.put("sfzzm", flist1);
			
			//身份反面
			List<File> flist2 = new ArrayList<File>();
			paths = ap_sfzfm.getData();
			for (String path : paths) {
				if (StringUtils.isNotEmpty(path)) {
					flist2.add(new File(path));
				}
			}
			fileparam.put("sfzfm", flist2);
			//rlsb
			
			List<File> flist3 = new ArrayList<File>();
			paths = ap_rlsb.getData();
			for (String path : paths) {
				if (StringUtils.isNotEmpty(path)) {
					flist3.add(new File(path));
				}
			}
			fileparam.put("rlsb", flist3);
			
			// The flag is set before the task starts and is cleared in both handler and
			// handlerfail. While a request is in flight, further clicks still run validation but
			// send nothing.
			if (submit == false) {
				submit = true;
				ToastUtils.show("正在提交，请稍等。");
				RegAsyncTask task = new RegAsyncTask();
				task.url = "appController.do?kaojizhuce";
				task.method = HttpRequest.HttpMethod.POST;
				task.params = param;
				task.fparams = fparam;
				task.fileParams = fileparam;
				task.execute();
			}

		}
	}
	/**
	 * Shared between RegClickListener and RegAsyncTask. It is true only while a registration
	 * request is outstanding.
	 */
	public boolean submit = false;

	class RegAsyncTask extends BaseAsyncTask {
		/**
		 * The flag is reset first, so a retry is possible whatever the response holds. A non-empty
		 * body that parses as CustomEntity shows success and closes the screen. A parse exception
		 * shows the system error toast and keeps the screen open. An empty body does nothing
		 * visible.
		 */
		protected void handler(String result) {
			submit = false;
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					GsonUtils<CustomEntity> gson = new GsonUtils<CustomEntity>();
					CustomEntity entity = gson.fromJsonToEntity(bean.getBody(), CustomEntity.class);
					ToastUtils.show("注册成功");
					KaojiZhuceActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}

			}
		}

		@Override
		protected void handlerfail(String result) {
			super.handlerfail(result);
			submit = false;
		}
	}
	/**
	 * Builds the class options from the bjm rows. The click listener keeps a reference to the
	 * finished list, and a pick is reported with BJ_FLAG. If the body is empty or parsing throws,
	 * the class field gets no picker.
	 */
	class ClazzListTask extends BaseAsyncTask {
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray messages = new JSONArray(bean.getBody());
					
					final List<SingleSelectOptionBean> slist = new ArrayList<SingleSelectOptionBean>();
					for (int i = 0; i < messages.length(); ++i) {
						JSONObject obj = messages.getJSONObject(i);
						slist.add(new SingleSelectOptionBean(obj.getString("bjm"), obj.getString("bjm")));
						reg_bj_text.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								SelectDialog.Builder builder = new SelectDialog.Builder(KaojiZhuceActivity.this);
								// 定义高级自定义 Dialog
								builder.setTitle("请选择");
								builder.setOptionList(slist);
								builder.setHandler(handler).setHandlerCode(BJ_FLAG);
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * Builds the major options with bh as key and mc as the label. Picking one reports ZY_FLAG,
	 * and the handler stores bh into zy.
	 */
	class ProListTask extends BaseAsyncTask {
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray messages = new JSONArray(bean.getBody());
				
					final List<SingleSelectOptionBean> slist = new ArrayList<SingleSelectOptionBean>();
					for (int i = 0; i < messages.length(); ++i) {
						JSONObject obj = messages.getJSONObject(i);
						slist.add(new SingleSelectOptionBean(obj.getString("bh"), obj.getString("mc")));
						reg_zy_text.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								SelectDialog.Builder builder = new SelectDialog.Builder(KaojiZhuceActivity.this);
								// 定义高级自定义 Dialog
								builder.setTitle("请选择");
								builder.setOptionList(slist);
								builder.setHandler(handler).setHandlerCode(ZY_FLAG);
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						});
					}
					// The class lookup is started only here, so the two queries run one after the
					// other. If parsing the major list throws, this line is skipped and the class
					// list is never requested.
					queryClazz();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
