/*
 * Builds the personal home screen: it fills the name and avatar from the logged-in
 * AppSession.custom, wires each menu row to a MenuClickListener or a local listener, and asks the
 * server for a count of new bulletins to show as a badge. Network work goes through BaseAsyncTask
 * subclasses whose handler method receives the raw response string, parses it with GsonUtils and
 * then updates views or shows a toast. The agreement dialog reports its choice through the
 * activity's Handler, with PX_FLAG as the message code. That handler sets AppSession.menuid and
 * menuname before it opens ArtInfoActivity.
 */
package com.daldania.appexamzkt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.tauth.Tencent;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.listener.ShareToQQListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;
import com.daldania.component.dialog.SelectDialog;
import com.daldania.component.vo.SingleSelectOptionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PersonHomeActivity extends BaseActivity {

    TextView tv_xm, tv_tsxx;
    ImageView iv_tx, icon_set;
    TextView btn_logout,tv_fwxy,tv_yszc;
    LinearLayout ll_wdbzr,ll_xxrz,ll_pxzy,ll_wdkj,ll_jyyj;
    public DowdloadImage imageLoader;

    /**
     * Message code the select dialog posts to handler; handleMessage ignores every message whose
     * what differs from this value.
     */
    int PX_FLAG = 7998;
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_home);
        loadBottom(2);
        tv_xm = (TextView) findViewById(R.id.tv_xm);
        tv_tsxx = (TextView) findViewById(R.id.tv_tsxx);
        iv_tx = (ImageView) findViewById(R.id.iv_tx);
        ll_wdbzr = (LinearLayout) findViewById(R.id.ll_wdbzr);
        btn_logout = (TextView) findViewById(R.id.btn_logout);
        // Requires AppSession.custom to be set before this screen opens; a null value here throws,
        // and onCreate ends before any listener is wired.
        tv_xm.setText(AppSession.custom.getXm());
        icon_set = (ImageView) findViewById(R.id.icon_set);
        icon_set.setOnClickListener(new MenuClickListener("person_set", "设置中心", this));
        ll_xxrz = (LinearLayout) findViewById(R.id.ll_xxrz);
        ll_pxzy = (LinearLayout) findViewById(R.id.ll_pxzy);
        ll_wdkj = (LinearLayout) findViewById(R.id.ll_wdkj);
        ll_jyyj = (LinearLayout) findViewById(R.id.ll_jyyj);
        ll_wdbzr = (LinearLayout) findViewById(R.id.ll_wdbzr);

        ll_jyyj.setOnClickListener(new MenuClickListener("add_advise", "建议意见", this));
        findViewById(R.id.ll_qksc).setOnClickListener(new RemoveAllFavorClickListener());
        findViewById(R.id.ll_qkct).setOnClickListener(new RemoveAllErrorClickListener());
        ll_xxrz.setOnClickListener(new MenuClickListener("xxrz", "学习日志", this));
        ll_wdbzr.setOnClickListener(new MenuClickListener("wdbzr", "班主任", this));
        tv_fwxy= (TextView) findViewById(R.id.tv_fwxy);
        tv_yszc= (TextView) findViewById(R.id.tv_yszc);
        tv_fwxy.setOnClickListener(new MenuClickListener("sys_art", "FWXY", this));
        tv_yszc.setOnClickListener(new MenuClickListener("sys_art", "YSZC", this));


        // Options for the agreement dialog; it is final so the click listener below can capture
        // it, and it is built once, so every click shows the same single entry.
        final List<SingleSelectOptionBean> slist=new ArrayList<>();
        slist.add(new SingleSelectOptionBean("高等学历继续教育招生及服务协议","高等学历继续教育招生及服务协议"));
        ll_pxzy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDialog.Builder builder = new SelectDialog.Builder(PersonHomeActivity.this);
                builder.setTitle("请选择");
                builder.setOptionList(slist);
                // The dialog reports through handler rather than through a callback, and
                // handleMessage reads the selection from AppSession.singleBean, not from the
                // message itself.
                builder.setHandler(handler).setHandlerCode(PX_FLAG);
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
            }
        });
        ll_wdkj.setOnClickListener(new MenuClickListener("person_info", "登录信息", this));
        findViewById(R.id.ll_sczp).setOnClickListener(new MenuClickListener("upload_pic", "上传照片", this));
        btn_logout.setOnClickListener(new MenuClickListener("zhuxiao", "注销 ", this));
        // imageRound is a static flag shared by every DowdloadImage user; it is set here before
        // the loader exists, and PersonInfoActivity sets it back to false in its own onCreate.
        DowdloadImage.imageRound = true;
        imageLoader = new DowdloadImage(getApplicationContext());
        // The avatar is requested only when the stored path is non-empty; the URL is SUFFIX_URL
        // with the relative path appended, so a path img/a.png is fetched as SUFFIX_URL +
        // "img/a.png".
        if (StringUtils.isNotEmpty(AppSession.custom.getTx())) {
            String tp = CommunicationUtil.SUFFIX_URL + AppSession.custom.getTx();
            imageLoader.DisplayImage(tp, iv_tx);
        }
        ImageView return_button = (ImageView) findViewById(R.id.return_button);
        return_button.setImageResource(R.drawable.icon_message);
        //退出键不显示
        back = false;
        return_button.setOnClickListener(new MenuClickListener("message_list", "消息列表", this));
        // The badge count is fetched only here, once per creation; onResume does not refresh it.
        loadInfoCount();
        initWxApi();
        setRightText("QQ分享", new ShareToQQListener(this, Tencent.createInstance(QQ_APP_ID, this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after each sub-screen opened from it is
        // closed.
        reLogin();
    }

    //获取特殊信息
    public void loadInfoCount() {
        InfoCountTask task = new InfoCountTask();
        task.method = HttpRequest.HttpMethod.POST;
        task.url = "appController.do?commonSql";
        task.islist = true;
        task.usesql = true;
        // Counts app_bulletin rows whose cjsj is not earlier than the user's ggydsj, falling back
        // to zcsj when ggydsj is null; the account id is bound to the single ? through sqlParams
        // rather than joined into the text.
        task.sql = " "+
                "  select count(1) snum from app_bulletin where cjsj >= ( select case when ggydsj is null then zcsj else ggydsj end from app_custom where zh = ?) ";
        task.sqlParams = new Object[] { AppSession.custom.getZh() };
        task.execute();
    }

    //去除收藏列表
    class RemoveAllFavorTask extends BaseAsyncTask {

        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            // An empty body counts as failure; any non-empty body, whatever it contains, is
            // treated as success.
            if (StringUtils.isNotEmpty(bean.getBody())) {
                try {
                    Toast.makeText(PersonHomeActivity.this, "已清空！", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(R.string.system_error);
                }
            } else {
                ToastUtils.show("移除失败");
            }
        }
    }

    //去除收藏列表的点击事件
    class RemoveAllFavorClickListener implements View.OnClickListener {

        public RemoveAllFavorClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Nothing is sent until the user confirms; the negative button has no listener, so it
            // only closes the dialog.
            new AlertDialog.Builder(PersonHomeActivity.this).setMessage("您确定要清空吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int position) {
                    Map<String, Object> param = new HashMap<>();
                    // The server learns which account to clear only from this zh parameter taken
                    // from the session.
                    param.put("zh", AppSession.custom.getZh());
                    RemoveAllFavorTask task = new RemoveAllFavorTask();
                    task.url = "appController.do?removeAllFavor";
                    task.method = HttpRequest.HttpMethod.POST;
                    task.params = param;
                    task.execute();
                }
            }).setNegativeButton("否", null).show();
        }
    }

    //去除错题列表
    class RemoveAllErrorTask extends BaseAsyncTask {
        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            // Same response rule as RemoveAllFavorTask: a non-empty body shows the cleared toast,
            // an empty one shows the removal-failed toast.
            if (StringUtils.isNotEmpty(bean.getBody())) {
                try {
                    Toast.makeText(PersonHomeActivity.this, "已清空！", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(R.string.system_error);
                }
            } else {
                ToastUtils.show("移除失败");
            }
        }
    }

    //去除错题列表点击事件
    class RemoveAllErrorClickListener implements View.OnClickListener {

        public RemoveAllErrorClickListener() {
        }

        @Override
        public void onClick(View view) {
            new AlertDialog.Builder(PersonHomeActivity.this).setMessage("您确定要清空吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int position) {
                    // Same request shape as the favorites clear; only the removeAllError endpoint
                    // differs.
                    Map<String, Object> param = new HashMap<>();
                    param.put("zh", AppSession.custom.getZh());
                    RemoveAllErrorTask task = new RemoveAllErrorTask();
                    task.url = "appController.do?removeAllError";
                    task.method = HttpRequest.HttpMethod.POST;
                    task.params = param;
                    task.execute();
                }
            }).setNegativeButton("否", null).show();
        }
    }

    //任务类
    class InfoCountTask extends BaseAsyncTask {
        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            if (StringUtils.isNotEmpty(bean.getBody())) {
                try {
                    // The body is a JSON array of result rows and only the first row's snum is
                    // read, e.g. [{"snum":3}] shows 3 on the badge while [{"snum":0}] hides it.
                    JSONArray types = new JSONArray(bean.getBody());
                    // An empty array leaves the badge untouched.
                    if (types != null && types.length() > 0) {
                        Integer count = types.getJSONObject(0).getInt("snum");
                        if (count != null && count > 0) {
                            tv_tsxx.setVisibility(View.VISIBLE);
                            tv_tsxx.setText(count + "");
                        } else {
                            tv_tsxx.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // A malformed body or a missing snum is only logged, and the badge keeps its
                    // previous state.
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Created during activity construction on the main thread, so it runs on the main looper and
     * may touch views and start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PX_FLAG == msg.what) {
                String s=AppSession.singleBean.getValue();
                // Only a value equal to this exact text opens PEIXUNXIEYI; any other value opens
                // KHPXXY, and menuid is sys_art in both branches.
                if("智考通APP使用协议".equals(s)){
                    AppSession.menuid = "sys_art";
                    AppSession.menuname = "PEIXUNXIEYI";
                }else{
                    AppSession.menuid = "sys_art";
                    AppSession.menuname = "KHPXXY";
                }

                Intent intent = new Intent(PersonHomeActivity.this, ArtInfoActivity.class);
                startActivity4Amin(intent);
            }
        }
    };
}
