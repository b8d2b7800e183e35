/*
 * Holds process-wide mutable state as public static fields that activities, listeners and tasks
 * read and write directly instead of passing values to each other. Because the fields are static,
 * a value persists for the life of the process until something overwrites it, and no access is
 * synchronized. VideoTypeListener fills selecttype and videoTable on a menu click, and VideoPlayer
 * reads custom, applyid and kssj when it reports progress. Most fields start as null, 0 or false;
 * only the two collections are created eagerly, so they stay non-null unless reassigned.
 */
package com.daldania.appexamzkt.session;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.daldania.appexamzkt.bean.CustomEntity;
import com.daldania.appexamzkt.bean.ExamCodeEntity;
import com.daldania.appexamzkt.bean.TopicEntity;
import com.daldania.component.vo.SingleSelectOptionBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会话，与后台交互时全局参数
 */
public class AppSession {
	/**当前应用版本**/
	public static String appversion="1.2";
	public static String downloadurl="";
	/**当前应用名称**/
	public static String appname="高分神器";
	/**当前使用的数据库名**/
	public static String dbname="exam";
	/**参考答案列表**/
	public static List<TopicEntity> topicList;
	/**浏览题目位置**/
	public static int currpage;
	/**考试答题时间，默认40分钟**/
	public static int examtime=40;
	/**格式化的考试时间**/
	public static Double sjgs;
	/**考试答案当前位置**/
	public static int questionPosition=0;
	/**ViewPager**/
	public static ViewPager questionPager;
	/**考试模式（便于选择是否允许做题）**/
	public static boolean examMode;
	/**（浏览模式）**/
	public static boolean isview=false;
	/**是否浏览全部视频**/
	public static boolean isAllVideo=false;
	/***当前浏览视频位置***/
	public static int videoPosition;
	/***当前视频类型***/
	public static String videoType;
	
	public static ExamCodeEntity code;
	/**当前功能菜单id**/
	public static String menuid;
	/**当前功能菜单名称**/
	public static String menuname;
	/**普通会话实体**/
	public static CustomEntity custom;
	/**总题数**/
	public static int tnum;
	/**单选题数**/
	public static int snum;
	/**多选题数**/
	public static int mnum;
	/**判断题数**/
	public static int jnum;
	/**综合题数**/
	public static int bnum;
	/**全部页数**/
	public static int pagenum;
	public static int qnum;
	/**错题数**/
	public static int errornum;
	public static int rightnum;
	/**候选答案**/
	public static String sids;
	/**判分**/
	public static String htpf;
	/**流程表单主键字段**/
	public static String formid;
	/**流程审批流程实例id**/
	public static String applyid;
	/**流程审批流相关参数**/
	public static String spmc;
	public static String csbm;
	public static String sfbm;
	public static String qq;
	public static String zbh;
	public static String smcs;
	/**允许做题**/
	public static boolean justTask;
	/**考试形式**/
	public static String examType;
	/**考试难度**/
	public static String kclx;
	/**查询数量**/
	public static int maxrow;
	/**开始查询**/
	public static int startrow;
	public static String analysis;
	public static int xxsj;
	public static String xxid;
	public static String xxmk;
	/**考试自评分**/
	public static boolean examSelfScore;
	/**考试自评分数 页面下标**/
	public static int examSelfScorePos;
	
	public static String scatalogcode="";
	public static String fcatalogcode="";
	
	/**选择学科模块id**/
	public static String subjectMenuid;
	/**临时获取选择的课程编号**/
	public static String selectedKcbh_temp;
	/**临时缓存选择的课程编号**/
	public static String selectedKcbh;
	/**临时获取选择的学科编号**/
	public static String selectedJcbh_temp;
	/**临时存储选择的学科编号**/
	public static String selectedJcbh;
	/**临时获取选择的学科名称**/
	public static String selectedJcmc_temp;
	/**临时存储选择的学科名称**/
	public static String selectedJcmc;
	/**选择的课程**/
	public static String selectSubject;
	/**选择的课程名称**/
	public static String selectSubjectName;
	/**选择的课程名称**/
	public static String selectSubjectName_temp;
	
	public static JSONObject formobj;
	/**打开视频播放器时相应的标签栏tab值**/
	public static String tabSelectedValue;
	/**（只用于在线题目）用于根据章节及题目类型displayEduZack方法根据当前页面获取对应的下一个视频地址**/
	public static String nextVideoUrl;
	/**全局使用，历史记录有从一个activity跳转到另外一个activity的情况，可以通过此实现竖屏事件回传**/
	public static Activity historyActivity;
	public static int duration;
	/**
	 * VideoTypeListener overwrites this on each click, so it reflects the most recently chosen
	 * menu item.
	 */
	public static String videoTable;
	/**
	 * VideoPlayer sends this value unchanged as kssj in its 30-second progress report.
	 */
	public static String kssj;
	public static String endtime;
	public static Date kssjDate;
	public static Date jssjDate;
	public static String jssj;
	public static String videoUrl;
	public static String paytype;
	public static String paytypetext;
	public static String paymoney;
	public static String paypriceflag;
	public static String payBusiId;
	//交易流水号
	public static String payOrderId;
	//业务类型
	public static String payBusiType;
	/**
	 * Created at class load, so callers can add to it at once; being static, it keeps its entries
	 * across screens until it is cleared.
	 */
	public static List<Integer> viewAnswerList=new ArrayList<Integer>();
	/**
	 * VideoTypeListener writes this through its setType method, not through its own type field.
	 */
	public static String selecttype;
	public static String xjbh;
	public static String xjmc;
	public static SingleSelectOptionBean singleBean;
	
	/**form 表单、多文本表单、工作流复用json为单位**/
	public static Map<String,JSONObject> selectedMap=new HashMap<String,JSONObject>();
	
}
