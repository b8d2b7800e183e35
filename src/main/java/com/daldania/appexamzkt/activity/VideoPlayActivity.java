/*
 * Plays the video at AppSession.videoUrl in a SurfaceView and records the study start and end
 * times in AppSession. onCreate stamps the start time, sizes the surface and builds the
 * VideoPlayer over the surface, seek bar and time label. It then calls setButtonView, which wires
 * the return and play/pause controls and starts playback; the player must exist before that call
 * because setButtonView uses it straight away. Tapping the video hides or shows the title bar and
 * progress row, the seek bar listener turns bar positions into milliseconds for seeking, and
 * onDestroy stamps the end time and stops the player.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.tool.VideoPlayer;
import com.daldania.appexamzkt.util.DataUtils;
import com.daldania.appexamzkt.util.SystemUtils;

import java.util.Date;

public class VideoPlayActivity extends BaseActivity {
	
	private static final String TAG = VideoPlayActivity.class.getSimpleName() ;  
	
	/**
	 * 窗口
	 */
	private SurfaceView surfaceView;
	/**
	 * 播放器
	 */
	private VideoPlayer player;
	
	
	private SeekBar  skbProgress;
	// 进度的文本
	private TextView tvtime;

	// 按钮
 	private Button btnPlayUrl; 
 	private Button btnPause, btnStop;
 	private ImageView bofang;
 	// 点击视频时隐藏/显示的控件
 	RelativeLayout ll_bt ;
 	LinearLayout ll_jdt ,ll_loading ;
 	/**
 	 * Tracks whether the title bar and progress row are currently hidden; each tap on the surface
 	 * flips it.
 	 */
 	public boolean hide = false ;
 		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG , "播放初始化");
		super.onCreate(savedInstanceState);
		// The start time is kept both as formatted text and as a Date, so onDestroy can subtract
		// Dates instead of parsing text.
		AppSession.kssj = DataUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss") ;
		AppSession.kssjDate = new Date();
		AppSession.xxmk = "视频学习" ;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //设置屏幕常亮 ;
        
		this.setContentView(R.layout.activity_video_play);
		TextView head = (TextView) this.findViewById(R.id.app_title) ;
		head.setText(AppSession.menuname);
		
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView_video);
		ll_bt = (RelativeLayout) findViewById(R.id.title_background) ;
		ll_jdt =  (LinearLayout) findViewById(R.id.ll_jdt) ;
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!hide){
					ll_jdt.setVisibility(View.INVISIBLE);
					ll_bt.setVisibility(View.INVISIBLE);
				}else{
					ll_jdt.setVisibility(View.VISIBLE);
					ll_bt.setVisibility(View.VISIBLE);
				}
				hide = !hide ? true : false ;
			}
		});
		
		skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// 进度
		tvtime = (TextView) this.findViewById(R.id.tv_time);
         // 设置视频大小
        int width = SystemUtils.getScreenWidth(this) ;
        int height = SystemUtils.getScreenHeight(this) ;
        int swidth = width ;
        int sheight = height ;
        
        
        // Caps the width at a 16:9 frame for the full screen height. Integer division runs first,
        // so a height of 1080 gives 1080 / 9 * 16 = 1920. A 2400x1080 screen therefore gets a
        // 1920x1080 surface, while a narrower screen keeps its own width.
        if((sheight / 9*16) <= swidth){
        	swidth = sheight / 9*16 ;
        }
        
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams() ;
        lp.width = swidth ;
        lp.height = sheight ;
        surfaceView.setLayoutParams(lp);
        
		player = new VideoPlayer(this, surfaceView, skbProgress, tvtime , 0);
		player.loadingView = ll_loading ;

		setButtonView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppSession.jssj = DataUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss") ;
		AppSession.jssjDate = new Date();
		int seconds = (int) ((AppSession.jssjDate.getTime() - AppSession.kssjDate.getTime()) / 1000 );
		
		// Guarded because the player is only created late in onCreate.
		if(player != null){
			player.stop();
		}
	}
	
	/*
	 * 添加一些点击事件
	 */
	void setButtonView(){
		ImageView rb = (ImageView) findViewById(R.id.return_button) ;
		TextView rtv = (TextView) findViewById(R.id.return_text) ;
		bofang =  (ImageView) findViewById(R.id.bt_bofang) ;
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		
		rb.setOnClickListener(new ReturnListener());
		rtv.setOnClickListener(new ReturnListener());

		bofang.setImageResource(R.drawable.bt_unselected_zanting);
		
		// Rewrites an https scheme to http in the session field itself, so later reads of
		// AppSession.videoUrl, such as in ClickEvent, get the rewritten form.
		AppSession.videoUrl = AppSession.videoUrl.replace("https:", "http:");
		String url = AppSession.videoUrl;
		Log.i(TAG, url);
		player.playUrl(url);
		bofang.setOnClickListener(new View.OnClickListener() {
			// true means playing, which matches the icon set above right after playUrl; each tap
			// flips the flag and swaps the icon.
			boolean flag = true ;
			@Override
			public void onClick(View v) {
				if(!flag){
					player.play();
					flag = true ;
					bofang.setImageResource(R.drawable.bt_unselected_zanting);
				}else{
					player.pause();
					flag = false ;
					bofang.setImageResource(R.drawable.bt_unselected_kaishi);
				}
			}
		});
		player.setDqbf(0);
	}
	
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Last target position in milliseconds. It is updated on every change, including ones not
		 * made by the user, and applied only when the user releases the thumb.
		 */
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Scales the bar position to the media duration: position 50 on a bar with max 100 and
			// a 200000 ms video gives 100000 ms.
			this.progress = (int) (progress * player.mediaPlayer.getDuration() / seekBar.getMax());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			 player.mediaPlayer.seekTo(progress);
		}
	}
 	

	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
 			// Matches the clicked view by reference against the button fields.
 			if (arg0 ==  btnPause) {
				player.pause();
			} else if (arg0 == btnPlayUrl) {
				String url = AppSession.videoUrl ;
				player.playUrl(url);
			} else if (arg0 == btnStop) {
				player.stop();
			} 
 		}
	}
	
	class ReturnListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Stops playback before finishing so the video does not keep playing while the screen
			// closes; onDestroy calls stop again.
			player.stop();
			VideoPlayActivity.this.finish();
		}
	}

	@Override
	public void videoEnd() {
	}

	@Override
	public void videoError() {
	}
	
	
}
