/*
 * Static settings shared across the app: the answer-viewing flag, a vibration timing pair, and
 * drawable ids for option icons in normal and pressed states, grouped by question type.
 */
package com.daldania.appexamzkt.bean;

import android.widget.LinearLayout;

import com.daldania.appexamzkt.R;

import java.util.List;

/**
 * 设置信息
 */
public final class AppSetting {
	
	/**
	 * Starts null, so code that reads it must assign it first or check for null.
	 */
	public static List<LinearLayout> layoutlist = null;
	
	/**
	 * 是否查看答案
	 */
	public static boolean viewAnswer = false;
	
	//震动参数，　启动震动和关闭震动交替长度
	public static final long[] VIRATOR_PARAMS = {10,50};
	
	/**
	 * 选项默认图标
	 */
	public static final class AnswerIcons {
		
		/**
		 * NORMAL_ARRAY and PRESSED_ARRAY are parallel: the same index gives the normal and pressed
		 * icon of one option, with index 0 the tick and index 1 the cross.
		 */
		public static final class Judge {
			
			/**对号、叉号默认图标**/
			public static final int[] NORMAL_ARRAY = {R.drawable.ic_tr_choosed_normal,R.drawable.ic_fs_choosed_normal };
	
			/**对号、叉号按下图标**/
			public static final int[] PRESSED_ARRAY = {R.drawable.ic_tr_choosed_pressed,R.drawable.ic_fs_choosed_pressed};
			
		}
		
		public static final class SingleChoice {
			
			public static final int SINGLE_NORMAL = R.drawable.ic_single_choosed_normal;
			
			public static final int SINGLE_PRESSED = R.drawable.ic_single_choosed_pressed;
		}

		public static final class MultipleChoice {
			
			public static final int MULTI_NORMAL = R.drawable.ic_multi_choosed_normal;
			
			public static final int MULTI_PRESSED = R.drawable.ic_multi_choosed_pressed;
		}
	}
}
