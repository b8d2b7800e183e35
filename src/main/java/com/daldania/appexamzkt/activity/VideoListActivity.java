/*
 * Lists a course's videos under collapsible chapter headers and plays the chosen one in an
 * embedded player above the list. onCreate wires the views and starts VideoListTask, which posts a
 * parameterized SQL query and builds VideoAdapter from the returned rows. The adapter flattens
 * those rows into chapter and video entries and, while rendering, clicks once on the video with
 * the latest registration time. VideoInfoListener copies the picked row's id, URL and position
 * into AppSession before playing; the replay and next panels and videoEnd read those same fields.
 * Speed changes come back from SelectDialog as a Handler message carrying BS_FLAG.
 */
package com.daldania.appexamzkt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.tool.VideoPlayer;
import com.daldania.appexamzkt.util.DataUtils;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.JSONHelper;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.SystemUtils;
import com.daldania.component.dialog.SelectDialog;
import com.daldania.component.vo.SingleSelectOptionBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * <p>
 * Description: 视频列表播放界面
 * <p>
 */
public class VideoListActivity extends BaseActivity {

	private SurfaceView surfaceView;
	private SeekBar skbProgress;
	VideoAdapter itemAdapter;
	ListView listview;
	/**
	 * ll_cb replays the current AppSession URL, ll_xyj plays the following row, and ll_loading is
	 * handed to the player; all three start hidden.
	 */
	private LinearLayout ll_jdt, ll_cb, ll_xyj, ll_loading, ll_bsxz;
	ImageView bt_quanping;
	private TextView tvtime;
	RelativeLayout title_background;

	FrameLayout fl_sp;
	private Button btnPlayUrl;
	private Button btnStop;
	private ImageView bofang;
	private Button btnPause;
	/**
	 * True while the progress bar and title are hidden; toggled by taps on the surface and set
	 * true on entering full screen.
	 */
	public boolean hide = false;
	/**
	 * Static, so it keeps its value across instances; onCreate resets it to false because the
	 * layout always starts in portrait size.
	 */
	public static boolean isAll = false;
	public static boolean is_last_video = false;
	/**
	 * 标记是否已经自动点击进入视频
	 */
	public static boolean invideo = false;
	private VideoPlayer player;
	TextView tv_bs, tv_b20, tv_b15, tv_b10, tv_b05;

	/**
	 * Message code given to SelectDialog and matched in handler to recognise a speed choice.
	 */
	int BS_FLAG = 200989;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		setHeadTitle(AppSession.menuname);
		setReturnToClose();
		
		// -1 means no row is selected yet; VideoInfoListener sets the real index when a row is
		// clicked or auto-clicked.
		AppSession.videoPosition = -1;
		// Reset so the adapter's automatic open of the latest video fires once for each creation
		// of this activity.
		invideo = false;

		listview = (ListView) findViewById(R.id.video_list);
		ll_jdt = (LinearLayout) findViewById(R.id.ll_jdt);
		ll_cb = (LinearLayout) findViewById(R.id.ll_cb);
		ll_xyj = (LinearLayout) findViewById(R.id.ll_xyj);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);


		bt_quanping = (ImageView) findViewById(R.id.bt_quanping);

		tv_bs = (TextView) findViewById(R.id.tv_bs);
		ll_bsxz = (LinearLayout) findViewById(R.id.ll_bsxz);
		title_background = (RelativeLayout) findViewById(R.id.title_background);
		 ll_cb.setVisibility(View.GONE);
		 ll_xyj.setVisibility(View.GONE);
		 ll_loading.setVisibility(View.GONE);
		ll_bsxz.setVisibility(View.GONE);
		// 防锁屏显示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		
		// Replays the current video, passing 0 to setYjbf where a row click passes that row's ddsj
		// value.
		ll_cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ll_cb.setVisibility(View.GONE);
				 ll_xyj.setVisibility(View.GONE);
				 player.setYjbf(0);
				player.playUrl(AppSession.videoUrl);
			}
		});
		// Index videoPosition + 1 addresses itemAdapter.array, the raw rows without chapter
		// headers, which is the index VideoInfoListener stores. videoEnd only shows this panel
		// when such a row exists, and the position is advanced after playing so that the next end
		// check uses the new row.
		ll_xyj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ll_cb.setVisibility(View.GONE);
				 ll_xyj.setVisibility(View.GONE);
				 player.setYjbf(0);
				 String url = itemAdapter.array.get(AppSession.videoPosition +1 ).get("splj");
				 setHeadTitle(itemAdapter.array.get(AppSession.videoPosition +1 ).get("spmc"));
				 AppSession.applyid = itemAdapter.array.get(AppSession.videoPosition +1 ).get("id");
				 AppSession.videoUrl = url;
				 AppSession.kssj = DataUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
				 player.playUrl(url);
				 AppSession.videoPosition ++ ;
			}
		});

		// 视频播放界面
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView_video);

		// 单击显示、隐藏进度条
		surfaceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hide) {
					ll_jdt.setVisibility(View.INVISIBLE);
					title_background.setVisibility(View.GONE);
				} else {
					ll_jdt.setVisibility(View.VISIBLE);
					title_background.setVisibility(View.VISIBLE);
				}
				// Same as hide = !hide.
				hide = !hide ? true : false;
			}
		});

		// 设置视频流的大小为屏幕宽度，高度为宽度的9/16
		int width = SystemUtils.getScreenWidth(this);
		// Integer division runs before the multiplication: a 1080-pixel width gives 1080 / 16 =
		// 67, then 67 * 9 = 603, not 607.
		int height = width / 16 * 9;

		isAll = false;
		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		surfaceView.setLayoutParams(lp);

		fl_sp = (FrameLayout) findViewById(R.id.fl_sp);

		new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

		bt_quanping.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Entering full screen: width and height are swapped for landscape, and the width
				// is capped at 16:9 of the short side. For 1080 x 2340, swidth = 2340 and sheight
				// = 1080, and 1080 / 9 * 16 = 1920 <= 2340, so the surface becomes 1920 x 1080.
				if (!isAll) {
					int width = SystemUtils.getScreenWidth(VideoListActivity.this);
					int height = SystemUtils.getScreenHeight(VideoListActivity.this);
					int swidth = height;
					int sheight = width;
					if (sheight / 9 * 16 <= swidth) {
						swidth = sheight / 9 * 16;
					}

					System.out.println("进入全屏");

					listview.setVisibility(View.GONE);
					title_background.setVisibility(View.GONE);
					ll_jdt.setVisibility(View.GONE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					isAll = true;
					hide = true;

					System.out.println("width----"+width+"-----height-----"+height);
					System.out.println("swidth----"+swidth+"-----sheight-----"+sheight);

					ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
					lp.width = swidth;
					lp.height = sheight;
					surfaceView.setLayoutParams(lp);

				} else {
					// Leaving full screen: the current screen height becomes the width and 9/16 of
					// it the height, with the same integer division as in portrait setup.
					int height = SystemUtils.getScreenHeight(VideoListActivity.this);
					SystemUtils.getScreenWidth(VideoListActivity.this);
					System.out.println("退出全屏");
					listview.setVisibility(View.VISIBLE);
					title_background.setVisibility(View.VISIBLE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					
					isAll = false;
					ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
					lp.width = height;
					lp.height = height / 16 * 9;

					surfaceView.setLayoutParams(lp);

				}
			}
		});


		skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		tvtime = (TextView) this.findViewById(R.id.tv_time);

		player = new VideoPlayer(this, surfaceView, skbProgress, tvtime, 0);

		player.loadingView = ll_loading;

		setButtonView();

		VideoListTask llist = new VideoListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// The left join keeps every video of the course, even one with no learning record for this
		// user. sfwc is reduced to '1' or '0', and djsjstr is a fixed-width text time so that the
		// adapter can compare it as a string. Rows are ordered by zbh first, so each chapter's
		// rows are adjacent, which the adapter constructor needs.
		llist.sql = "  select v.id , v.kcbh , v.kcmc , v.zbh , v.zmc , v.spmc , v.splj ,case when l.sfwc = '1' then '1' else '0' end sfwc , concat(l.ddsj) ddsj ,  "
				+ " date_format(djsj , '%Y-%m-%d %H:%i:%s') as djsjstr  from app_video v  "
				+ "left join app_video_learn l on v.id = l.spid and l.xh = ?"
				+ " where kcbh = ?"
				+ " order by zbh asc , sxh asc ";
		// Order matches the placeholders: the first binds l.xh to getZh(), the second binds kcbh.
		llist.sqlParams = new Object[] { AppSession.custom.getZh(), AppSession.custom.getKcbh() };
		llist.execute();
		
		
		
		// Keys are parsed as floats by handler, and labels are shown in tv_bs; for example "1.5"
		// sets speed 1.5 and shows "×1.5".
		List<SingleSelectOptionBean> slist = new ArrayList<SingleSelectOptionBean>();
		slist.add(new SingleSelectOptionBean("0.8", "×0.8"));
		slist.add(new SingleSelectOptionBean("1.0", "×1.0"));
		slist.add(new SingleSelectOptionBean("1.2", "×1.2"));
		slist.add(new SingleSelectOptionBean("1.5", "×1.5"));
		slist.add(new SingleSelectOptionBean("2.0", "×2.0"));

		tv_bs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				SelectDialog.Builder builder = new SelectDialog.Builder(VideoListActivity.this);
				builder.setTitle("请选择");
				builder.setOptionList(slist);
				// On a choice the dialog sends BS_FLAG to handler, which reads the selection from
				// AppSession.singleBean.
				builder.setHandler(handler).setHandlerCode(BS_FLAG);

				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		});

	}

	// 屏幕方向改变的callback
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * <p>
	 * Description:进度条处理
	 * <p>
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Target time in the player's units, computed while dragging and applied only on release.
		 */
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Scales bar position to media time: with max 100 and duration 200000, progress 25
			// becomes 25 * 200000 / 100 = 50000.
			this.progress = (int) (progress * player.mediaPlayer.getDuration() / seekBar.getMax());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
			player.mediaPlayer.seekTo(progress);
		}

	}

	/**
	 * <p>
	 * Description:视频播放回调结束处理
	 * <p>
	 */
	@Override
	public void videoEnd() {
		System.out.println(" video end ");
		ll_cb.setVisibility(View.VISIBLE);
		// At the last index, size - 1, there is no following row, so only replay is offered.
		if(AppSession.videoPosition < itemAdapter.array.size() - 1)
		ll_xyj.setVisibility(View.VISIBLE);
		else {
			ll_xyj.setVisibility(View.GONE);
		}

	}

	@Override
	public void videoError() {
		System.out.println(" video error");
	}

	/** Called when the activity is destroyed. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is created in onCreate, but the check avoids a crash if onCreate failed
		// before that.
		if (player != null) {
			player.stop();
		}
	}

	class ClickEvent implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (arg0 == btnPause) {
				player.pause();
			} else if (arg0 == btnPlayUrl) {
				String url = AppSession.videoUrl;
				player.playUrl(url);
			} else if (arg0 == btnStop) {
				player.stop();
			}
		}
	}

	class ReturnListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Stops playback before closing so nothing keeps playing.
			player.stop();
			finish();
		}
	}

	void setButtonView() {

		// 播放
		bofang = (ImageView) this.findViewById(R.id.bt_bofang);

		bofang.setImageResource(R.drawable.bt_unselected_zanting);

		bofang.setOnClickListener(new OnClickListener() {
			// Local playing state: it starts true to match the pause icon set above and flips on
			// each tap.
			boolean flag = true;

			@Override
			public void onClick(View v) {
				if (!flag) {
					player.play();
					flag = true;
					bofang.setImageResource(R.drawable.bt_unselected_zanting);
				} else {
					player.pause();
					flag = false;
					bofang.setImageResource(R.drawable.bt_unselected_kaishi);
				}
			}
		});

	}

	class VideoListTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			// The body must be a JSON array of row objects; each object becomes a String map. A
			// parse error is printed and leaves the list empty.
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray videos = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.video_list);

					List<Map<String, String>> datalist = new ArrayList<Map<String, String>>();

					for (int i = 0; i < videos.length(); i++) {
						Map map = JSONHelper.parseJSON2Map(videos.getJSONObject(i));
						datalist.add(map);

					}
					// Only the first result builds the adapter; later results are not applied.
					if (itemAdapter == null) {
						itemAdapter = new VideoAdapter(VideoListActivity.this, datalist);
						lv.setAdapter(itemAdapter);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * array holds the raw rows, dataList adds a header entry before each chapter, and showList is
	 * the visible subset rebuilt in getCount.
	 */
	public class VideoAdapter extends BaseAdapter {
		public View spsxView = null;
		/**
		 * 最大登记时间
		 */
		public String maxDjsj = "";
		public LayoutInflater inflater = null;
		public List<Map<String, String>> array;
		private Activity activity;
		/**
		 * Maps a chapter's zbh to "true" when expanded or "false" when collapsed; every chapter
		 * starts expanded.
		 */
		Map<String, String> treeMap = null;

		List<Map<String, String>> dataList;
		List<Map<String, String>> showList;

		public DowdloadImage imageLoader;

		public VideoAdapter(Activity activity, List<Map<String, String>> array) {
			this.activity = activity;
			this.array = array;
			inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.imageLoader = new DowdloadImage(activity.getApplicationContext());
			dataList = new ArrayList<>();
			showList = new ArrayList<>();

			String prezbh = null;
			treeMap = new HashMap<String, String>();

			spsxView = null;
			/**
			 * 最大登记时间
			 */
			maxDjsj = "";

			// A header is emitted whenever zbh differs from the previous row, so chapters must
			// arrive adjacent; a row without zbh throws at equals.
			for (Map<String, String> data : array) {
				// 章节号
				String zbh = data.get("zbh");
				if (!zbh.equals(prezbh)) {
					Map<String, String> zMap = new HashMap<>();
					zMap.put("type", "z");
					zMap.put("zbh", data.get("zbh"));
					zMap.put("zmc", data.get("zmc"));
					zMap.put("open", "true");
					treeMap.put(data.get("zbh"), "true");
					dataList.add(zMap);
				}
				// Tags the row map itself, so array and dataList share the same map objects, which
				// lets getView find a row's index with array.indexOf.
				data.put("type", "j");
				dataList.add(data);

				prezbh = zbh;
				// 登记时间
				String djsjstr =  data.get("djsjstr");
				System.out.println("djsjstr----------"+djsjstr);
				if(StringUtils.isNotEmpty(djsjstr)) {
					// Fixed-width time strings sort like times; because maxDjsj starts empty, any
					// non-empty value replaces it.
					if(djsjstr.compareTo(maxDjsj) > 0) {
						maxDjsj = djsjstr;
					}
					
				}
				
			}
		}

		@Override
		public int getCount() {
			// getView indexes showList, so it relies on this rebuild having run for the current
			// data. Headers always appear, and videos appear only while their chapter's flag is
			// "true".
			showList.clear();
			for (Map<String, String> d : dataList) {
				if ("z".equals(d.get("type"))) {
					showList.add(d);
				} else {
					if ("true".equals(treeMap.get(d.get("zbh")))) {
						showList.add(d);
					}
				}
			}
			return showList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class SynVideoNumTask extends BaseAsyncTask {
			@Override
			protected void handler(String result) {
				Intent intent = new Intent(activity, VideoPlayActivity.class);
				activity.startActivity(intent);

			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null)
				vi = inflater.inflate(R.layout.item_video, null);

			try {
				TextView text = (TextView) vi.findViewById(R.id.chapter_item_text);
				Map<String, String> chapterMap = showList.get(position);
				ImageView chapter_item_icon = (ImageView) vi.findViewById(R.id.chapter_item_icon);
				ImageView iv_finish = (ImageView) vi.findViewById(R.id.iv_finish);
				final String zbh = chapterMap.get("zbh");
				if ("z".equals(chapterMap.get("type"))) {
					chapter_item_icon.setVisibility(View.VISIBLE);
					text.setText(chapterMap.get("zmc"));
					vi.setBackgroundColor(0xdcdcdcdc);
					vi.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A missing or "true" flag becomes "false", so the first tap collapses
							// the chapter; notifyDataSetChanged then makes getCount rebuild
							// showList.
							if ("false".equals(treeMap.get(zbh))) {
								treeMap.put(zbh, "true");
							} else {
								treeMap.put(zbh, "false");
							}
							notifyDataSetChanged();
						}
					});
					vi.setVisibility(View.VISIBLE);
					iv_finish.setVisibility(View.INVISIBLE);
				} else {
					chapter_item_icon.setVisibility(View.INVISIBLE);
					vi.setBackgroundColor(0xffffffff);
					text.setText(chapterMap.get("spmc"));
					String splj = chapterMap.get("splj");
					String spmc = chapterMap.get("spmc");
					final String id = chapterMap.get("id");
					String sfwc = chapterMap.get("sfwc");
					String ddsj = 	chapterMap.get("ddsj");

					if ("1".equals(sfwc)) {
						iv_finish.setVisibility(View.VISIBLE);
					} else {
						iv_finish.setVisibility(View.INVISIBLE);
					}
					// Every https URL is rewritten to http before it reaches the player.
					splj = splj.replace("https:", "http:");
					// An empty ddsj becomes 0; a non-numeric value throws NumberFormatException,
					// the catch below prints it, and the row gets no click listener.
					final VideoInfoListener listener = new VideoInfoListener(id, spmc, splj, array.indexOf(chapterMap), StringUtils.isEmpty(ddsj) ? 0 : Integer.parseInt(ddsj));
					listener.videoUrl = splj;
					vi.setOnClickListener(listener);
					String djsjstr = chapterMap.get("djsjstr");
					// 自动进入最近登记的视频
					if(StringUtils.isNotEmpty(djsjstr) && maxDjsj.equals(djsjstr)) {
						if(!invideo) {
							invideo = true;
							vi.callOnClick();
						}
						
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return vi;
		}

		class VideoInfoListener implements OnClickListener {

			public String videoUrl;
			public int videoPosition;
			public String id;
			public String spmc;
			public int ddsj;

			public VideoInfoListener(String id, String spmc, String splj, int videoPosition, int ddsj) {
				this.id = id;
				this.videoUrl = splj;
				this.videoPosition = videoPosition;
				this.spmc = spmc;
				this.ddsj = ddsj;
			}

			@Override
			public void onClick(View view) {

				// These AppSession values are what the replay and next panels and videoEnd read
				// later; kssj records the start time as formatted text.
				AppSession.applyid = id;
				AppSession.videoUrl = videoUrl;
				AppSession.videoPosition = videoPosition;
				AppSession.kssj = DataUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
				
				setHeadTitle(spmc);
				itemAdapter.notifyDataSetChanged();
				ll_cb.setVisibility(View.GONE);
				ll_xyj.setVisibility(View.GONE);
				surfaceView.setVisibility(View.GONE);
				player.setYjbf(ddsj);
				player.playUrl(AppSession.videoUrl);

			}

		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only speed choices are handled: the chosen key is parsed as the speed, and its label
			// is shown.
			if (BS_FLAG == msg.what) {
				String s = AppSession.singleBean.getValue();
				player.setBofangSudu(Float.parseFloat(AppSession.singleBean.getKey()));
				tv_bs.setText(s);
			}
		};
	};
	/**
	 * Applies a fixed speed directly: 1.5f sets speed 1.5 and shows "×1.5", then hides the speed
	 * panel.
	 */
	public class BeiShuClickListener implements OnClickListener {
		float beishu;
		public BeiShuClickListener(float beishu) {
			this.beishu = beishu;
		}

		@Override
		public void onClick(View v) {
			player.setBofangSudu(beishu);
			tv_bs.setText("×"+beishu);
			ll_bsxz.setVisibility(View.INVISIBLE);
		}
	}
}
