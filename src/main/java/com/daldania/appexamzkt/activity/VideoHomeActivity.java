/*
 * Home screen that loads in two stages. It first requests up to five app_subject rows by ascending
 * bh for the top grid. Only when that response has a non-empty body does it request up to three
 * app_spc_video rows of splx '200' for the lower grid. The "more" link gets a VideoTypeListener
 * built with the same '200' and app_spc_video. The GestureDetector.OnGestureListener methods do
 * nothing and consume no event.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.HVideoAdapter;
import com.daldania.appexamzkt.adapter.VideoTypeAdapter;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.VideoTypeListener;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;

/**
 * 首页视频
 * 
 **/
public class VideoHomeActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	GridView gv_video_home;

	GridView video_list;

	VideoTypeAdapter videotypeAdapter;
	HVideoAdapter hvideoAdapter;

	JSONArray videos;

	TextView tv_more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_home);

		hiddenLeftImage();
		loadBottom(1);

		gv_video_home = (GridView) findViewById(R.id.gv_video_home);
		video_list = (GridView) findViewById(R.id.video_list);
		tv_more = (TextView) findViewById(R.id.tv_more);

		tv_more.setOnClickListener(new VideoTypeListener("video_list", "最新视频", this, "200", "app_spc_video"));

		VideoTypeTask llist = new VideoTypeTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// There are no placeholders, so no sqlParams are set. "limit 0 ,5" returns at most the
		// first five rows.
		llist.sql = " "
				+ " select id ,bh , mc , fm"
				+ " from app_subject"
				+ " order by bh asc"
				+ " limit 0 ,5";

		llist.execute();

	}

	/**
	 * Called from VideoTypeTask.handler, so this request waits for the subject response.
	 */
	public void loadVideoList() {

		VideoListTask llist = new VideoListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;

		// Pinned rows sort by zd ascending, ties go newest cjsj first, and at most three rows come
		// back.
		llist.sql = "  select id , spfm , spmc,  splj , vip from app_spc_video where splx = '200' order by zd asc , cjsj desc limit 0 ,3 ";

		llist.execute();
	}

	class VideoListTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {

					// The videos field is overwritten on each response.
					videos = new JSONArray(bean.getBody());
					if (videos != null && videos.length() > 0) {

						// The adapter is built only once, so a later response changes only the
						// videos field, not the grid.
						if (hvideoAdapter == null) {
							// 绑定布局和数据
							hvideoAdapter = new HVideoAdapter(VideoHomeActivity.this, videos);
							video_list.setAdapter(hvideoAdapter);
							hvideoAdapter.notifyDataSetChanged();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	class VideoTypeTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {

					JSONArray subjects = new JSONArray(bean.getBody());
					if (subjects != null && subjects.length() > 0) {
						gv_video_home = (GridView) findViewById(R.id.gv_video_home);
						// The first response creates the adapter. Any later one has its body
						// appended through GsonUtils.addAll.
						if (videotypeAdapter == null) {
							// 绑定布局和数据
							videotypeAdapter = new VideoTypeAdapter(VideoHomeActivity.this, subjects);
							gv_video_home.setAdapter(videotypeAdapter);
						} else {
							videotypeAdapter.array = GsonUtils.addAll(videotypeAdapter.array, bean.getBody());
							videotypeAdapter.notifyDataSetChanged();
						}
					}
					
					// Runs whenever the subject body is non-empty and parsed, even when it holds
					// no rows. A parse exception skips it.
					loadVideoList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false leaves the touch unconsumed; the other callbacks below behave the same
		// way.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
