/*
 * Lists the current course's sections with per-section counts of the user's favourite questions,
 * split by question type. onCreate resets examMode and viewAnswer and wires two tabs that only
 * flip examMode and their styling. onResume reruns the query on every return to the screen, so the
 * counts reflect changes made elsewhere. ListFavorSectionTask converts the JSON array body into
 * string maps and installs a fresh FavorAdapter.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.FavorAdapter;
import com.daldania.appexamzkt.bean.AppSetting;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.JSONHelper;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FavorActivity extends BaseActivity {

    ListView listView;
    TextView tv_lianxi;
    TextView tv_kaoshi;

    List<Map<String, String>> datalist;
    FavorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor);

        setHeadTitle(R.string.favor_label);
        setReturnToClose();

        listView = (ListView) findViewById(R.id.chapter_list);
        tv_lianxi = (TextView) findViewById(R.id.tv_lianxi);
        tv_kaoshi = (TextView) findViewById(R.id.tv_kaoshi);

        // Each fresh visit starts with examMode false, matching the tv_lianxi tab, whatever value
        // an earlier screen left in the session.
        AppSession.examMode = false;
        AppSetting.viewAnswer = false;

        tv_lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppSession.examMode = false;
                setNormalTab(tv_kaoshi, false);
                setSelectedTabl(tv_lianxi, true);
            }
        });
        tv_kaoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Switching tabs changes only examMode and tab styling; the list is not reloaded.
                AppSession.examMode = true;
                setNormalTab(tv_lianxi, true);
                setSelectedTabl(tv_kaoshi, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        StringBuilder sqlSb = new StringBuilder();
        // Pivots counts into one row per section: tmlx '1' sums into jnum, '2' into snum, '3' into
        // mnum and '5' into qnum. Any other tmlx value lands in no column.
        sqlSb.append("select xjbh , max(xjmc) xjmc , max(zbh)  zbh, max(zmc) zmc, ");
        sqlSb.append("sum(case when tmlx = '1' then tnum else 0 end) as jnum ,   ");
        sqlSb.append("sum(case when tmlx = '2' then tnum else 0 end) as snum,   ");
        sqlSb.append("sum(case when tmlx = '3' then tnum else 0 end) as mnum,   ");
        sqlSb.append("sum(case when tmlx = '5' then tnum else 0 end) as qnum  from ");
        sqlSb.append(" (select xjbh , xjmc , zbh , zmc  ");
        // Keeps sections whose zbh starts with the course number and drops zbh values ending in
        // 9998 or 9997; for example, a kcbh of 01 keeps 0101 but not 019998.
        sqlSb.append(" from app_section s where s.zbh like concat(?, '%') and s.zbh not like '%9998' and s.zbh not like '%9997') t ");
        // The left join keeps sections with no favourites; their null tmlx falls to the else
        // branches, so all four counts come out 0.
        sqlSb.append(" left join ");
        sqlSb.append(" (select djbh , tmlx , count(1) tnum from app_favor_question f ");
        sqlSb.append(" where");
        sqlSb.append(" djbh like concat(?, '%') ");
        sqlSb.append("and f.zh = ? ");
        sqlSb.append("group by djbh , tmlx) s on t.xjbh = s.djbh  ");
        sqlSb.append("group by xjbh order by xjbh ");
        
        ListFavorSectionTask task = new ListFavorSectionTask();
        task.url = "appController.do?commonSql";
        task.method = HttpRequest.HttpMethod.POST;
        task.islist = true;
        task.usesql = true;
        task.sql = sqlSb.toString();
        // Order matches the three placeholders: the course number for the section filter, the
        // course number again for djbh, then the account zh.
        task.sqlParams = new Object[] { AppSession.custom.getKcbh(), AppSession.custom.getKcbh(), AppSession.custom.getZh() };
        task.execute();
    }
    
    class ListFavorSectionTask extends BaseAsyncTask {
        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            if (StringUtils.isNotEmpty(bean.getBody())) {
                try {
                    if (StringUtils.isNotEmpty(bean.getBody())) {
                        JSONArray array = new JSONArray(bean.getBody());
                        List<Map<String, String>> datalist = new ArrayList<Map<String, String>>();
                        for (int i = 0; i < array.length(); i++) {
                            Map map = JSONHelper.parseJSON2Map(array.getJSONObject(i));
                            datalist.add(map);
                        }
                        // A new adapter replaces the old one on each resume rather than updating
                        // it in place.
                        adapter = new FavorAdapter(FavorActivity.this, datalist);
                        FavorActivity.this.listView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    // A malformed body is logged and reported with the system_error string, and
                    // the old list stays in place.
                    e.printStackTrace();
                    ToastUtils.show(R.string.system_error);
                }
            } else {
                ToastUtils.show("没有相关数据");
            }
        }
    }
}
