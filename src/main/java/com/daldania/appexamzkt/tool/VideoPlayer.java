/*
 * Wraps an IjkMediaPlayer drawn on a SurfaceView, resumes from a given second count, and keeps a
 * SeekBar and a time label current. A Timer started in the constructor ticks each second on its
 * own thread and, while the video plays, posts to handleProgress. handleProgress advances the
 * played-second counters, updates the UI, signals videoEnd near the end and reports learning
 * progress every 30 counted seconds. The expected order is: construct, assign loadingView, let
 * surfaceCreated attach the display and the prepared listener, then call playUrl.
 */
package com.daldania.appexamzkt.tool;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@SuppressWarnings("deprecation")
public class VideoPlayer implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	public LinearLayout loadingView;
	SurfaceView surfaceView;
	private SeekBar skbProgress;
	TextView time;
	BaseActivity playActivity;
	private Integer yjbf;
	private Timer mTimer = new Timer();
	private SurfaceHolder surfaceHolder;
	public IjkMediaPlayer mediaPlayer;
	private int videoWidth;
	private int videoHeight;

	/**
	 * Counts seconds played, like yjbf; callers can read and reset it through getDqbf and setDqbf.
	 */
	int dqbf=0;
	public void setBofangSudu(float speed){
		mediaPlayer.setSpeed(speed); 
	}
	public int getDqbf() {
		return dqbf;
	}
	public void setDqbf(int dqbf) {
		this.dqbf = dqbf;
	}
	public boolean isPlaying(){
		return mediaPlayer.isPlaying();
	}
	public Integer getYjbf() {
		return yjbf;
	}
	public void setYjbf(Integer yjbf) {
		this.yjbf = yjbf;
	}
	/**
	 * Formats whole seconds as mm:ss with at least two minute digits: 125 gives 02:05, 605 gives
	 * 10:05 and 6000 gives 100:00. It expects a non-null, non-negative value.
	 */
	public static String changeSecord2MinAndSec(Integer secord) {
		int fenzhong = secord / 60;
		Integer miao = secord % 60;
		String jishi = "";
		if (fenzhong == 0) {
			jishi = jishi + "00";
		}
		if (fenzhong > 0 && fenzhong <= 9) {
			jishi = jishi + "0" + fenzhong;
		}

		if (fenzhong >= 10) {
			jishi = jishi + fenzhong;
		}
		jishi = jishi + ":";
		if (miao <= 9) {
			jishi = jishi + 0;
		}
		if (miao >= 0) {
			jishi = jishi + miao;
		}
		return jishi;
	}
	/***
	 * 初始化播放器并开始计时
	 * @param ac 播放页面
	 * @param sfv 视频显示的SurfaceView
	 * @param skbProgress 进度条
	 * @param time 时间显示
	 * @param yjbf 已播放的秒数
	 */
	
	public VideoPlayer(BaseActivity ac,SurfaceView sfv,SeekBar skbProgress,TextView time,Integer yjbf) {
		this.playActivity=ac;
		this.skbProgress=skbProgress;
		this.time=time;
		if(yjbf==null){
			this.yjbf=0;
		}else{
			this.yjbf=yjbf;
		}
		surfaceView = sfv;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// mTimerTask is declared further down, but field initializers run before the constructor
		// body, so it already exists here; the first tick is immediate, then one follows every
		// 1000 ms.
		mTimer.schedule(mTimerTask, 0, 1000);
		if (mediaPlayer == null) {
			mediaPlayer = new IjkMediaPlayer();
			mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					playActivity.videoError();
					return false;
				}
			});
		}

	}

	public void play() {
		mediaPlayer.start();
	}
	//当前播放位置（秒）
	Float dqwz=(float) 0;
	/**
	 * Created without a Looper argument, so it binds to the constructing thread's Looper; that
	 * thread must be the UI thread, because this handler changes the SeekBar and the label.
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer == null) {
				return;
			}
			 long position = mediaPlayer.getCurrentPosition();  
			 long duration = mediaPlayer.getDuration();  
			yjbf++;
			dqbf++;
			if (duration > 0) {  
		            // Scales milliseconds to the bar's range: max 100, position 30000 and duration
		            // 120000 give 25.
		            long pos = skbProgress.getMax() * position / duration;  
		            skbProgress.setProgress((int) pos);
		          
		            time.setText(VideoPlayer.changeSecord2MinAndSec((int)(mediaPlayer.getCurrentPosition()/1000)) +"/" + VideoPlayer.changeSecord2MinAndSec((int)(mediaPlayer.getDuration()/1000)));
					if((mediaPlayer.getDuration()-mediaPlayer.getCurrentPosition())<=2000){
						System.out.println(" video end");
						playActivity.videoEnd();
					}
					// 每播放30秒上报一次学习进度
					if(yjbf%30==0){
						dqwz=((float)mediaPlayer.getCurrentPosition())/1000;
						Map<String,Object>fparams=new HashMap<String,Object>();
						// AppSession.custom must already be set at this point, or getZh throws a
						// NullPointerException here.
						fparams.put("zh", AppSession.custom.getZh());
						fparams.put("spid",AppSession.applyid);
						fparams.put("alltime", mediaPlayer.getDuration()/1000);
						fparams.put("kssj", AppSession.kssj);
						fparams.put("sc", mediaPlayer.getDuration()/1000);
						fparams.put("dqwz",""+ dqwz);
						UpdateVideoLearnTask task=new UpdateVideoLearnTask();
						task.url="appController.do?updateVideoLearn";
						task.method=HttpRequest.HttpMethod.POST;
						task.fparams=fparams;
						task.execute();
					}
		        }  
			
		}
	};
	public void playUrl(String videoUrl) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);// 设置需要播放的视频
			mediaPlayer.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
	            @Override
	            public boolean onNativeInvoke(int what, Bundle data) {
	                return true;
	            }
	        });
			 mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);  
			mediaPlayer.prepareAsync();// 准备播放视频
			loadingView.setVisibility(View.VISIBLE);
			// onPrepared repeats the same resume check: it seeks only if more than 10 seconds
			// would remain. For example, a duration of 600 with yjbf 120 seeks to 120000 ms, while
			// yjbf 595 does no seek.
			long zsc = mediaPlayer.getDuration()/1000;
			if((zsc-yjbf)>10){
				mediaPlayer.seekTo((int)yjbf*1000);
			}
			loadingView.setVisibility(View.GONE);
		} catch (Exception e) {
			// 输出错误信息
			e.printStackTrace();
			Log.e("mediaPlayer", "error", e);
			playActivity.videoError();
		}
	}

	public void pause() {
		mediaPlayer.pause();// 暂停播放
	}

	/**
	 * After this call mediaPlayer is null, so play, pause, isPlaying and playUrl would throw; the
	 * timer task and the handler check for null and just return.
	 */
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			mTimer.cancel();
		}
	}

	// 实现Callback接口后要实现的方法
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e("mediaPlayer", "surface changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);// 注册一个监听器
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
		Log.e("mediaPlayer", "surface created");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("mediaPlayer", "surface destroyed");
	}

	// 实现OnPreparedListener接口后所要实现的方法
	@Override
	public void onPrepared(IMediaPlayer mp) {
		long zsc = mediaPlayer.getDuration()/1000;
		if((zsc-yjbf)>10){
			mediaPlayer.seekTo((int)yjbf*1000);
		}
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		// Playback starts on its own only when both video dimensions are non-zero; otherwise the
		// stream stays prepared but is not started.
		if (videoHeight != 0 && videoWidth != 0) {
			mp.start();
			loadingView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
		}
		Log.e("mediaPlayer", "onPrepared");
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;

		}
	}

	// seekbar状态
	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {
		// The buffer percent is used directly as secondary progress, which lines up with the bar
		// when its max is 100; the play progress computed below is only logged.
		skbProgress.setSecondaryProgress(percent);
		long max = skbProgress.getMax();
		long progress = max * mediaPlayer.getCurrentPosition()
				/ mediaPlayer.getDuration();

		Log.e(progress + "% play", percent + "% buffer");
	}
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (mediaPlayer == null) {
				return;
			}
			try {
				// Runs on the Timer thread and posts a message only while the video plays, so
				// paused time is not counted in yjbf or dqbf.
				if (mediaPlayer.isPlaying() ) {
					handleProgress.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Success is ignored here; failures still go through BaseAsyncTask's handlerfail and its error
	 * toast.
	 */
	class UpdateVideoLearnTask extends BaseAsyncTask{

		@Override
		protected void handler(String result) {
		}
	}
}
