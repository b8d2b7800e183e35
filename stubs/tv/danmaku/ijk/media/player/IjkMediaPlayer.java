// Stand-in for ijkplayer's IjkMediaPlayer: a plain renderer that decodes nothing; a fixed 60 s video whose position follows the clock while started.
package tv.danmaku.ijk.media.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

/**
 * Simulates playback from the clock: prepareAsync posts a main-looper task that marks the player
 * prepared and calls the prepared listener, start records the time, getCurrentPosition adds
 * elapsed time scaled by speed, and a delayed task sets the position to the end and calls the
 * completion listener.
 */
public class IjkMediaPlayer implements IMediaPlayer {

	public static final int OPT_CATEGORY_PLAYER = 4;

	// 不解码视频，固定为60秒、1280x720
	private static final long DURATION = 60 * 1000;
	private static final int WIDTH = 1280;
	private static final int HEIGHT = 720;

	public interface OnNativeInvokeListener {
		boolean onNativeInvoke(int what, Bundle args);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener onPreparedListener;
	private OnCompletionListener onCompletionListener;
	private boolean prepared;
	private boolean playing;
	// 最近一次开始、暂停或跳转时的位置（毫秒）及时刻
	private long position;
	private long since;
	private float speed = 1;

	private final Runnable prepare = new Runnable() {
		@Override
		public void run() {
			prepared = true;
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(IjkMediaPlayer.this);
			}
		}
	};

	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			position = DURATION;
			playing = false;
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(IjkMediaPlayer.this);
			}
		}
	};

	// 不读取数据源
	public void setDataSource(String path) {
	}

	/**
	 * Options are ignored here, unlike ijkplayer, which passes them to its native player.
	 */
	public void setOption(int category, String name, long value) {
	}

	public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
	}

	public void setDisplay(SurfaceHolder holder) {
	}

	public void setAudioStreamType(int streamtype) {
	}

	public void prepareAsync() {
		handler.post(prepare);
	}

	@Override
	public void start() {
		// 与ijkplayer相同：未准备好时忽略start
		if (playing || !prepared) {
			return;
		}
		if (position >= DURATION) {
			position = 0;
		}
		since = SystemClock.elapsedRealtime();
		playing = true;
		scheduleCompletion();
	}

	public void pause() {
		position = getCurrentPosition();
		playing = false;
		handler.removeCallbacks(complete);
	}

	public void stop() {
		pause();
		prepared = false;
	}

	public void reset() {
		stop();
		handler.removeCallbacks(prepare);
		position = 0;
	}

	public void release() {
		reset();
	}

	public void seekTo(long msec) {
		position = Math.max(0, Math.min(msec, DURATION));
		since = SystemClock.elapsedRealtime();
		if (playing) {
			scheduleCompletion();
		}
	}

	public void setSpeed(float speed) {
		position = getCurrentPosition();
		since = SystemClock.elapsedRealtime();
		this.speed = speed;
		if (playing) {
			scheduleCompletion();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public long getCurrentPosition() {
		if (!playing) {
			return position;
		}
		return Math.min(DURATION, position + (long) ((SystemClock.elapsedRealtime() - since) * speed));
	}

	public long getDuration() {
		return prepared ? DURATION : 0;
	}

	public int getVideoWidth() {
		return prepared ? WIDTH : 0;
	}

	public int getVideoHeight() {
		return prepared ? HEIGHT : 0;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	// 不解码：既不缓冲也不出错，这两个监听器不会被回调
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
	}

	public void setOnErrorListener(OnErrorListener listener) {
	}

	private void scheduleCompletion() {
		handler.removeCallbacks(complete);
		handler.postDelayed(complete, (long) ((DURATION - position) / speed));
	}
}
