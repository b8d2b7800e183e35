/*
 * Routes taps on menu entries. Each listener holds a menu id; a click copies that id and name into
 * AppSession and refuses the click with a toast unless the user is registered and confirmed, or
 * the id is exempt. It then tests the id against a long run of independent ifs and starts the
 * matching screen with a right-slide transition. Some ids also write session fields first, and
 * top-level ids finish the current screen. Subclasses set their own session values and then call
 * onClick here. A static helper checks whether a URL answers within a timeout.
 */
package com.daldania.appexamzkt.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.activity.AddAdviseActivity;
import com.daldania.appexamzkt.activity.AddArtInfoActivity;
import com.daldania.appexamzkt.activity.AddCircleActivity;
import com.daldania.appexamzkt.activity.AddCricleHfActivity;
import com.daldania.appexamzkt.activity.AddExamQaActivity;
import com.daldania.appexamzkt.activity.ArtInfoActivity;
import com.daldania.appexamzkt.activity.ArtInfoListActivity;
import com.daldania.appexamzkt.activity.ChangePhoneActivity;
import com.daldania.appexamzkt.activity.ChangePwdActivity;
import com.daldania.appexamzkt.activity.CircleListActivity;
import com.daldania.appexamzkt.activity.CircleSelfQListActivity;
import com.daldania.appexamzkt.activity.CircleViewActivity;
import com.daldania.appexamzkt.activity.CommonToPayActivity;
import com.daldania.appexamzkt.activity.ExamHomeActivity;
import com.daldania.appexamzkt.activity.ExamListActivity;
import com.daldania.appexamzkt.activity.ExamPositionActivity;
import com.daldania.appexamzkt.activity.ExamQaListActivity;
import com.daldania.appexamzkt.activity.ExamScoreOutActivity;
import com.daldania.appexamzkt.activity.ExamScoreOutQueryActivity;
import com.daldania.appexamzkt.activity.ExamSignActivity;
import com.daldania.appexamzkt.activity.FaceComActivity;
import com.daldania.appexamzkt.activity.FavorActivity;
import com.daldania.appexamzkt.activity.HomeActivity;
import com.daldania.appexamzkt.activity.KaojiZhuceActivity;
import com.daldania.appexamzkt.activity.LoginActivity;
import com.daldania.appexamzkt.activity.MessageActivity;
import com.daldania.appexamzkt.activity.MessageListActivity;
import com.daldania.appexamzkt.activity.PayRecordListActivity;
import com.daldania.appexamzkt.activity.PersonHomeActivity;
import com.daldania.appexamzkt.activity.PersonInfoActivity;
import com.daldania.appexamzkt.activity.PersonSetUpActivity;
import com.daldania.appexamzkt.activity.ProListActivity;
import com.daldania.appexamzkt.activity.ProPayActivity;
import com.daldania.appexamzkt.activity.ProSubjectListActivity;
import com.daldania.appexamzkt.activity.QaViewActivity;
import com.daldania.appexamzkt.activity.QueryPositionActivity;
import com.daldania.appexamzkt.activity.RegActivity;
import com.daldania.appexamzkt.activity.ResetPwdActivity;
import com.daldania.appexamzkt.activity.ScoreListActivity;
import com.daldania.appexamzkt.activity.SectionActivity;
import com.daldania.appexamzkt.activity.SubjectHomeActivity;
import com.daldania.appexamzkt.activity.SubjectInfoActivity;
import com.daldania.appexamzkt.activity.SubjectSignListActivity;
import com.daldania.appexamzkt.activity.SubjectYuceActivity;
import com.daldania.appexamzkt.activity.TeacherInfoActivity;
import com.daldania.appexamzkt.activity.TxtViewActivity;
import com.daldania.appexamzkt.activity.TypeVideoListActivity;
import com.daldania.appexamzkt.activity.UploadPicActivity;
import com.daldania.appexamzkt.activity.UseLogListActivity;
import com.daldania.appexamzkt.activity.VideoHomeActivity;
import com.daldania.appexamzkt.activity.VideoListActivity;
import com.daldania.appexamzkt.activity.VideoPlayActivity;
import com.daldania.appexamzkt.activity.VideoTypeListActivity;
import com.daldania.appexamzkt.activity.WelcomeActivity;
import com.daldania.appexamzkt.activity.WrongActivity;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.DataUtils;
import com.daldania.appexamzkt.util.SharePreUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONObject;

public class MenuClickListener  implements View.OnClickListener {
    
    private static final String TAG = MenuClickListener.class.getSimpleName();
    
	/**
	 * Picks the branch in onClick. Most branches test exact equality; the prefixes "icon_xx_" and
	 * "self_circle" are also tested.
	 */
	public String menuid;
	public String menuname;
	/**
	 * Screen that starts every target activity; it is finished for top-level ids and on logout.
	 */
	public Activity activity;
	public String otherAttri;
	
	AlertDialog alert;
	
	/**
	 * Ids that skip the registration gate. The test is String.contains on this whole text, so it
	 * is a substring match: "message" passes because it lies inside "message_list", and the spaces
	 * and commas are just part of the text.
	 */
	String NO_REG_CANIN = "to_reg , home , message_list , message , reset_pwd , xynr , "
			+"pro_list  ,pro_subject , subject_info , kaojizhuce , sys_art";
	
	/**
	 * Leaves otherAttri null.
	 */
	public MenuClickListener(String menuid, String menuname, Activity activity) {
		super();
		this.menuid = menuid;
		this.menuname = menuname;
		this.activity = activity;
	}

	public MenuClickListener(String menuid, String menuname, String otherAttri, Activity activity) {
		super();
		this.menuid = menuid;
		this.menuname = menuname;
		this.activity = activity;
		this.otherAttri = otherAttri;
	}
	
	/**
	 * Starts the intent, then swaps the default transition for a slide from the right.
	 * overridePendingTransition has to follow startActivity for the animation to apply to that
	 * start.
	 */
	void startActivity4Amin(Intent intent){
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	/**
	 * Steps run in this order: session fields are written, then the registration gate, then the
	 * kaojizhuce block, then the course check for "icon_xx_" ids, and finally the dispatch chain.
	 * The chain uses separate ifs rather than else-if, so every test runs even after one has
	 * matched.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		
		// Written before any check, so the session holds this menu even when the click is refused
		// below.
		AppSession.menuid = menuid;
		AppSession.menuname = menuname;
		
		// Cleared on every menu click, whichever branch follows.
		AppSession.isAllVideo = false;
		
		// Gate for ids outside the exempt list. No customer or an empty name gives the
		// register-first toast. A confirmation state other than "1" gives the wait-for-admin
		// toast. Either way nothing opens.
		if( !NO_REG_CANIN.contains(menuid) ){
			
			if( AppSession.custom ==null || StringUtils.isEmpty(AppSession.custom.getXm()) ){
				ToastUtils.show("请先完成考籍注册并确认后方可以使用此功能！");
				return;
			}else if(!AppSession.custom.getQrzt().equals("1")){
				ToastUtils.show("请先等待管理员进行确认后方可使用！");
				return;
			}
			
		}
		// If a name is already on file, state "2" (under review) or "1" (done) stops with a toast.
		// Any other state, or no name, opens the registration screen. This block sits outside the
		// chain below, so control still reaches the chain afterwards.
		if("kaojizhuce".equals(menuid)){
			
			if(StringUtils.isNotEmpty(AppSession.custom.getXm())){
				if("2".equals(AppSession.custom.getQrzt())){
					ToastUtils.show("考籍注册正在审核，请稍等！");
					return;
				}else if("1".equals(AppSession.custom.getQrzt())){
					ToastUtils.show("您已经完成了考籍注册！");
					return;
				}
			}
			
			Intent intent = new Intent(activity,KaojiZhuceActivity.class);
			startActivity4Amin(intent);
		}
		// Ids starting with "icon_xx_" need a selected course (kcbh). Without one only a toast
		// shows and no branch below runs.
		if(menuid.startsWith("icon_xx_") && StringUtils.isEmpty(AppSession.custom.getKcbh())){
			ToastUtils.show("请先选择课程");
		}else{
			
			if(menuid.startsWith("icon_xx_")){
				// Remembers which study-section entry was opened.
				AppSession.subjectMenuid = menuid;
			}
			
			if("to_reg".equals(menuid)){
				Intent intent = new Intent(activity,RegActivity.class);
				startActivity4Amin(intent);
				// For the top-level ids (to_reg, home, sp, xx, ks, grzx) the current screen is
				// finished, so the new screen replaces it in the back stack instead of stacking on
				// top.
				activity.finish();
			}
			
			if("home".equals(menuid)){
				Intent intent = new Intent(activity,HomeActivity.class);
				startActivity4Amin(intent);
				activity.finish();
			}
			
			if("pro_list".equals(menuid)){
				Intent intent = new Intent(activity,ProListActivity.class);
				startActivity4Amin(intent);
			}
			
			if ("pro_subject".equals(menuid)) {
				Intent intent = new Intent(activity,ProSubjectListActivity.class);
				startActivity4Amin(intent);
			}
			
			if ("art_text_info_list".equals(menuid)) {
				Intent intent = new Intent(activity,ArtInfoListActivity.class);
				startActivity4Amin(intent);
			}
			
			if ("art_text_info".equals(menuid)) {
				Intent intent = new Intent(activity,ArtInfoActivity.class);
				startActivity4Amin(intent);
			}
			
			// 考试中心的分类（zbh 作为文章类型）
			if ("exam_list".equals(menuid)) {
				Intent intent = new Intent(activity,ArtInfoListActivity.class);
				startActivity4Amin(intent);
			}
			
			if ("message_list".equals(menuid)) {
				Intent intent = new Intent(activity,MessageListActivity.class);
				startActivity4Amin(intent);
			}
			
			if ("message".equals(menuid)) {
				Intent intent = new Intent(activity,MessageActivity.class);
				startActivity4Amin(intent);
			}
			
			
			if("sp".equals(menuid)){
				Intent intent = new Intent(activity,VideoHomeActivity.class);
				startActivity4Amin(intent);
				activity.finish();
			}
			
			if("videoinfo".equals(menuid)){
				Log.i(TAG, "进入视频播放界面");
				Intent intent = new Intent(activity,VideoPlayActivity.class);
				startActivity4Amin(intent);
			}

			if("video_type_list".equals(menuid)){
				Intent intent = new Intent(activity,VideoTypeListActivity.class);
				startActivity4Amin(intent);
			}
			if("icon_xx_1".equals(menuid)){
				Intent intent = new Intent(activity,VideoListActivity.class);
				startActivity4Amin(intent);
			}
			if("video_list".equals(menuid)){
				Intent intent = new Intent(activity,TypeVideoListActivity.class);
				startActivity4Amin(intent);
			}
			
			if("xx".equals(menuid)){
				Intent intent = new Intent(activity,SubjectHomeActivity.class);
				startActivity4Amin(intent);
				activity.finish();
			}
			
			if("icon_xx_2".equals(menuid)){
				Intent intent = new Intent(activity,SectionActivity.class);
				startActivity4Amin(intent);
			}
			
			if ("add_art_info".equals(menuid)) {
				Intent intent = new Intent(activity,AddArtInfoActivity.class);
				startActivity4Amin(intent);
			}
			if("ks".equals(menuid)){
				Intent intent = new Intent(activity,ExamHomeActivity.class);
				startActivity4Amin(intent);
				activity.finish();
			}
			
			
			if("icon_xx_5".equals(menuid)){
				try{
					// The course chosen earlier is read from the session map under "selectSub";
					// its "st" and "et" fields bound the window in which this entry may open.
					JSONObject sobj = AppSession.selectedMap.get("selectSub");
					if(sobj !=null && sobj.has("st") && sobj.has("et")){
						// Allowed only while now is at or after the day "st" and within the day "et",
						// both given as "yyyy-MM-dd". If either field is missing, the click is
						// refused instead.
						if( DataUtils.parseDate(sobj.getString("st"), "yyyy-MM-dd").getTime()>new Date().getTime() ||  DataUtils.parseDate(sobj.getString("et") + " 23:59:59", "yyyy-MM-dd HH:mm:ss").getTime()< new Date().getTime() ){
							ToastUtils.show("课程不在过程考核的时间内。");
							return ;
						}
					}else{
						ToastUtils.show("该课程未设置过程考核");
						return ; 
					}
					
					// The face comparison screen opens only when external storage is mounted;
					// otherwise a long toast reports the missing memory card.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Intent intent = new Intent(activity,FaceComActivity.class);
						startActivity4Amin(intent);
					}else{
						Toast.makeText(activity, "内存卡不存在", Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
			
			if("icon_xx_3".equals(menuid)){
				Intent intent = new Intent(activity,ExamListActivity.class);
				startActivity4Amin(intent);
			}
			
			if("icon_xx_4".equals(menuid)){}
			
			if("grzx".equals(menuid)){
				Intent intent = new Intent(activity,PersonHomeActivity.class);
				startActivity4Amin(intent);
				activity.finish();
			}
			
			if("icon_xx_7".equals(menuid)){
				
				// Favourites and the wrong-answer book below set the same session flags and differ
				// only in examType ("wdsc" here, "cuoti" there); isview is cleared for both.
				AppSession.examType = "wdsc";
				AppSession.isview = false;
				Intent intent = new Intent(activity,FavorActivity.class);
				startActivity4Amin(intent);
			}
			
			if("icon_xx_8".equals(menuid)){
				Intent intent = new Intent(activity,SubjectYuceActivity.class);
				startActivity4Amin(intent);
			}
			
			if("add_qa".equals(menuid)){
				Intent intent = new Intent(activity,AddExamQaActivity.class);
				startActivity4Amin(intent);
			}
			
			if("icon_xx_9".equals(menuid)){
				// Builds a QQ chat link for the service number in AppSession.qq and starts it
				// without the slide animation.
				String url="mqqwpa://im/chat?chat_type=wpa&uin="+AppSession.qq;
				try{
					activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
				}catch(ActivityNotFoundException e){
					ToastUtils.show("未安装QQ，无法打开在线服务");
				}
			}
			
			if("circle_list".equals(menuid)){
				Intent intent = new Intent(activity,CircleListActivity.class);
				startActivity4Amin(intent);
			}
			
			if("exam_qa_list".equals(menuid)){
				Intent intent = new Intent(activity,ExamQaListActivity.class);
				startActivity4Amin(intent);
			}
			
			if("add_circle".equals(menuid)){
				Intent intent = new Intent(activity,AddCircleActivity.class);
				startActivity4Amin(intent);
			}
			
			
			// Prefix test, so any id beginning with "self_circle" opens the own-posts list.
			if(menuid.startsWith("self_circle")){
				Intent intent = new Intent(activity,CircleSelfQListActivity.class);
				startActivity4Amin(intent);
			}
			
			if("circle_view".equals(menuid)){
				Intent intent = new Intent(activity,CircleViewActivity.class);
				startActivity4Amin(intent);
			}
			
			if("add_circle_hf".equals(menuid)){
				Intent intent = new Intent(activity,AddCricleHfActivity.class);
				startActivity4Amin(intent);
			}
			
			
			
			if("icon_xx_6".equals(menuid)){
				AppSession.examType = "cuoti";
				AppSession.isview = false;
				Intent intent = new Intent(activity,WrongActivity.class);
				startActivity4Amin(intent);
			}
			
			//缴费
			if("pro_pay".equals(menuid)){
				Intent intent = new Intent(activity,ProPayActivity.class);
				startActivity4Amin(intent);
			}
			
			//设置
			if("person_set".equals(menuid)){
				Intent intent = new Intent(activity,PersonSetUpActivity.class);
				startActivity4Amin(intent);
			}
			
			if("zhuxiao".equals(menuid)){
				// Logout clears the session customer and the stored user info before the login
				// screen opens with "recode" set to true, and then finishes the current screen.
				AppSession.custom = null;
				SharePreUtils.clearUserInfo();
				Intent intent = new Intent(activity,LoginActivity.class);
				intent.putExtra("recode",true);
				startActivity4Amin(intent);
				activity.finish();
			}
			
			if("reset_pwd".equals(menuid)){
				Intent intent = new Intent(activity,ResetPwdActivity.class);
				startActivity4Amin(intent);
			}
			
			if("cjcx".equals(menuid)){
				Intent intent = new Intent(activity,ScoreListActivity.class);
				startActivity4Amin(intent);
			}
			
			if("sys_art".equals(menuid)){
				Intent intent = new Intent(activity,ArtInfoActivity.class);
				startActivity4Amin(intent);
			}
			
			if("href_art".equals(menuid)){
				Intent intent = new Intent(activity,ArtInfoActivity.class);
				startActivity4Amin(intent);
			}
			
			if("change_pwd".equals(menuid)){
				Intent intent = new Intent(activity,ChangePwdActivity.class);
				startActivity4Amin(intent);
			}
			
			if("changephone".equals(menuid)){
				Intent intent = new Intent(activity,ChangePhoneActivity.class);
				startActivity4Amin(intent);
			}
			
			if("upload_pic".equals(menuid)){
				Intent intent = new Intent(activity,UploadPicActivity.class);
				startActivity4Amin(intent);
			}
			
			if("person_info".equals(menuid)){
				Intent intent = new Intent(activity,PersonInfoActivity.class);
				startActivity4Amin(intent);
			}
			
			if("pay_list".equals(menuid)){
				Intent intent = new Intent(activity,PayRecordListActivity.class);
				startActivity4Amin(intent);
			}
			
			if("xynr".equals(menuid)){
				
				// Agreement text file under WelcomeActivity.DB_PATH. The viewer gets it as the
				// "path" extra and opens without the slide transition.
				String path = WelcomeActivity.DB_PATH+"syxy.txt";
				
				Intent intent = new Intent(activity,TxtViewActivity.class);
				intent.putExtra("path", path);
				activity.startActivity(intent);
			}
			
			
			if("exam_sign".equals(menuid)){
				Intent intent = new Intent(activity, ExamSignActivity.class);
				startActivity4Amin(intent);
			}
			
			if("exam_position".equals(menuid)){
				Intent intent = new Intent(activity, ExamPositionActivity.class);
				startActivity4Amin(intent);
			}
			if("exam_position_query".equals(menuid)){
				Intent intent = new Intent(activity, QueryPositionActivity.class);
				startActivity4Amin(intent);
			}
			if("exam_score_out".equals(menuid)){
				Intent intent = new Intent(activity, ExamScoreOutActivity.class);
				startActivity4Amin(intent);
			}
			
			if("exam_score_out_query".equals(menuid)){
				Intent intent = new Intent(activity, ExamScoreOutQueryActivity.class);
				startActivity4Amin(intent);
			}
			
			
			//subject_info
			if("subject_info".equals(menuid)){
				Intent intent = new Intent(activity, SubjectInfoActivity.class);
				startActivity4Amin(intent);
			}
			//qa_view
			if("qa_view".equals(menuid)){
				Intent intent = new Intent(activity, QaViewActivity.class);
				startActivity4Amin(intent);
			}
			
			
			if("icon_bm_4".equals(menuid)){
				// This branch and icon_bm_5 open the same sign-up list; only the payBusiType
				// written first ("gckh" or "sjkh") tells them apart.
				AppSession.payBusiType = "gckh";
				Intent intent = new Intent(activity, SubjectSignListActivity.class);
				startActivity4Amin(intent);
			}
			
			if("icon_bm_5".equals(menuid)){
				AppSession.payBusiType = "sjkh";
				Intent intent = new Intent(activity, SubjectSignListActivity.class);
				startActivity4Amin(intent);
			}
			
			if("icon_bm_6".equals(menuid)){
				Intent intent = new Intent(activity, CommonToPayActivity.class);
				startActivity4Amin(intent);
			}
			if ("add_advise".equals(menuid)) {
				Intent intent = new Intent(activity,AddAdviseActivity.class);
				startActivity4Amin(intent);
			}
			//学习日志
			if ("xxrz".equals(menuid)) {
				Intent intent = new Intent(activity,UseLogListActivity.class);
				startActivity4Amin(intent);
			}
			//班主任
			if ("wdbzr".equals(menuid)) {
				Intent intent = new Intent(activity,TeacherInfoActivity.class);
				startActivity4Amin(intent);
			}
			
		}
		
	}
	
	/**
	 * Returns true only if a connection opens and the final response code, after redirects are
	 * followed, is from 100 to 399. For example, 200 gives true, while 404, 500 or any exception,
	 * timeouts included, give false. The wait applies separately to connecting and to reading, so
	 * a call can block for about twice waitMilliSecond. Being network I/O, it must not run on
	 * Android's main thread.
	 */
	public static boolean testUrlWithTimeOut(String address, int waitMilliSecond) {

        boolean success = true;

        try {

            URL url = new URL(address);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setUseCaches(false);

            conn.setInstanceFollowRedirects(true);
 
            conn.setConnectTimeout(waitMilliSecond);

            conn.setReadTimeout(waitMilliSecond);

            try {

                conn.connect();

            } catch (Exception e) {
            	
                e.printStackTrace();

                return false;

            }
 
            // getResponseCode sends the request and reads the status line, so the read timeout
            // also covers this call.
            int code = conn.getResponseCode();

            conn.disconnect();

            // Codes below 100 include -1, which HttpURLConnection returns when the response is not
            // valid HTTP.
            if (code < 100 || code >= 400) {

                success = false;

            }

        } catch (Exception e) {

            e.printStackTrace();
            success = false;

        }

        return success;

    }
	
}
