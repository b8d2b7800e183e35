/*
 * Collects four groups of photos in SelectorPicAdapter grids and posts them with the session's zh
 * to the uploadPic endpoint. A picked photo returns through onActivityResult, is re-saved in a
 * smaller copy, and goes to the adapter whose flag equals the static
 * SelectorPicAdapter.currAdapterFlag. The upload button checks each grid, builds one file list per
 * grid, and starts UploadPicAsyncTask. The submit flag blocks a second task until the task reports
 * back. A returned CustomEntity replaces the session user and the stored user info.
 */
package com.daldania.appexamzkt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.bean.CustomEntity;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.ImageUtil;
import com.daldania.appexamzkt.util.SharePreUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.SystemUtils;
import com.daldania.appexamzkt.util.ToastUtils;
import com.daldania.component.adapter.SelectorPicAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传照片
 **/
public class UploadPicActivity extends BaseActivity {

	GridView gv_grtx, gv_sfzzm, gv_sfzfm, gv_rlsb;

	SelectorPicAdapter ap_grtx, ap_sfzzm, ap_sfzfm, ap_rlsb;

	TextView btn_upload;

	/**
	 * These strings tag each adapter and are compared with SelectorPicAdapter.currAdapterFlag to
	 * route a returned photo to its grid.
	 */
	String GRTX_FLAG = "GRTX_FLAG";
	String SFZZM_FLAG = "SFZZM_FLAG";
	String SFZFM_FLAG = "SFZFM_FLAG";
	String RLSB_FLAG = "RLSB_FLAG";

	int BDCS_FLAG = 996;
	int ZY_FLAG = 997;
	int BJ_FLAG = 998;

	/**
	 * True from the moment a task starts until handler or handlerfail runs.
	 */
	public boolean submit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_pic);
		setHeadTitle("上传照片");
		setReturnToClose();

		this.gv_grtx = (GridView) findViewById(R.id.gv_grtx);
		this.gv_sfzzm = (GridView) findViewById(R.id.gv_sfzzm);
		this.gv_sfzfm = (GridView) findViewById(R.id.gv_sfzfm);
		this.gv_rlsb = (GridView) findViewById(R.id.gv_rlsb);

		// 获取个人头像
		ap_grtx = new SelectorPicAdapter(this, SystemUtils.getImageLoader(this), 1, GRTX_FLAG, true);
		gv_grtx.setAdapter(ap_grtx);

		// 获取身份证正面
		ap_sfzzm = new SelectorPicAdapter(this, SystemUtils.getImageLoader(this), 1, SFZZM_FLAG, true);
		gv_sfzzm.setAdapter(ap_sfzzm);

		// 获取身份证反面
		ap_sfzfm = new SelectorPicAdapter(this, SystemUtils.getImageLoader(this), 1, SFZFM_FLAG, true);
		gv_sfzfm.setAdapter(ap_sfzfm);

		// 获取人脸识别
		ap_rlsb = new SelectorPicAdapter(this, SystemUtils.getImageLoader(this), 2, RLSB_FLAG, true);
		gv_rlsb.setAdapter(ap_rlsb);

		btn_upload = (TextView) findViewById(R.id.btn_upload);

		btn_upload.setOnClickListener(new UploadPicClickListener());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Only TO_SELECT_PHOTO results are handled. Cancelled picks and other request codes
			// are ignored.
			if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
				// 获取到保存的图片文件地址
				picPath = data.getStringExtra("photo_path");
				// The picked file is decoded and saved, then reloaded shrunk by getSmallBitmap and
				// saved again. picPath ends on that smaller copy, and that copy is what gets
				// uploaded.
				Bitmap bm = BitmapFactory.decodeFile(picPath);
				String bfile = ImageUtil.saveBitmap(this, bm);
				// 压缩图片
				Bitmap sm = ImageUtil.getSmallBitmap(bfile);
				String sfile = ImageUtil.saveBitmap(this, sm);
				picPath = sfile;

				String[] pics = new String[] { picPath };

				Log.i("regactivity", "onActivityResult----" + SelectorPicAdapter.currAdapterFlag);
				// The flags differ, so at most one branch matches. If no branch matches, the photo
				// is dropped.
				if (GRTX_FLAG.equals(SelectorPicAdapter.currAdapterFlag))
					ap_grtx.addData(pics);

				if (SFZZM_FLAG.equals(SelectorPicAdapter.currAdapterFlag))
					ap_sfzzm.addData(pics);

				if (SFZFM_FLAG.equals(SelectorPicAdapter.currAdapterFlag))
					ap_sfzfm.addData(pics);

				if (RLSB_FLAG.equals(SelectorPicAdapter.currAdapterFlag))
					ap_rlsb.addData(pics);

			}
		}
	}

	class UploadPicClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each grid's first slot must be filled before any file list is built, and the first
			// missing one stops the click with its message.
			if (ap_grtx.getData()[0] == null) {
				ToastUtils.show(UploadPicActivity.this, "请上传个人头像！");
				return;
			}
			if (ap_sfzzm.getData()[0] == null) {
				ToastUtils.show(UploadPicActivity.this, "请上传身份证正面！");
				return;
			}
			if (ap_sfzfm.getData()[0] == null) {
				ToastUtils.show(UploadPicActivity.this, "请上传身份证反面！");
				return;
			}
			// The face grid needs a first entry and a data array of length at least 2.
			if (ap_rlsb.getData()[0] == null || ap_rlsb.getData().length < 2) {
				ToastUtils.show(UploadPicActivity.this, "至少上传两个人脸识别照片！");
				return;
			}

			Map<String, Object> param = new HashMap<String, Object>();
			param.put("zh", AppSession.custom.getZh());
			Map<String, List<File>> fileparam = new HashMap<String, List<File>>();

			List<File> flist = new ArrayList<File>();
			String[] paths = ap_grtx.getData();
			// Null or empty paths are skipped, so each list holds only chosen files, keyed by the
			// part names grtx, sfzzm, sfzfm and rlsb.
			for (String path : paths) {
				if (StringUtils.isNotEmpty(path))
					flist.add(new File(path));
			}
			fileparam.put("grtx", flist);

			List<File> flist1 = new ArrayList<File>();
			paths = ap_sfzzm.getData();
			for (String path : paths) {
				if (StringUtils.isNotEmpty(path))
					flist1.add(new File(path));
			}
			fileparam.put("sfzzm", flist1);

			List<File> flist2 = new ArrayList<File>();
			paths = ap_sfzfm.getData();
			for (String path : paths) {
				if (StringUtils.isNotEmpty(path))
					flist2.add(new File(path));
			}
			fileparam.put("sfzfm", flist2);

			List<File> flist3 = new ArrayList<File>();
			paths = ap_rlsb.getData();
			for (String path : paths) {
				if (StringUtils.isNotEmpty(path))
					flist3.add(new File(path));
			}

			fileparam.put("rlsb", flist3);

			// A click while a task is running still validates and builds the maps but starts no
			// second task.
			if (!submit) {
				submit = true;
				ToastUtils.show("正在提交数据，请稍等！");
				UploadPicAsyncTask task = new UploadPicAsyncTask();
				task.url = "appController.do?uploadPic";
				task.method = HttpRequest.HttpMethod.POST;
				task.params = param;
				task.fileParams = fileparam;
				task.execute();
			}

		}

	}

	class UploadPicAsyncTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {

			// Cleared first so the button works again whatever the response holds.
			submit = false;
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// An empty body ends here, with no message and the screen left open.
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					GsonUtils<CustomEntity> gson = new GsonUtils<CustomEntity>();
					CustomEntity custom = gson.fromJsonToEntity(bean.getBody(), CustomEntity.class);
					if (custom != null) {
						// kcbh and kcmc are copied from the old session entity before the new one
						// replaces it in storage and in AppSession.
						if (AppSession.custom != null) {
							custom.setKcbh(AppSession.custom.getKcbh());
							custom.setKcmc(AppSession.custom.getKcmc());
						}
						SharePreUtils.setUserinfo(custom);
						AppSession.custom = custom;

						reloginSuccess();

					}

					// Also reached when the body parses to null, so the screen closes without
					// updating the user.
					ToastUtils.show("上传成功");
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}

			}
		}

		@Override
		protected void handlerfail(String result) {
			super.handlerfail(result);
			// Clearing the flag on failure lets the user retry the upload.
			submit = false;
		}
	}
}
