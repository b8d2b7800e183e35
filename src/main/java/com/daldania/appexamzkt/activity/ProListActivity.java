/*
 * Lists the published majors page by page: query builds a commonSql task from proSql, and
 * ProListTask turns each response into adapter rows. The first page creates the ProAdapter and
 * later pages are merged into its array. Each response also attaches a PageScrollListener bound to
 * this activity and the list.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.ProAdapter;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;

/**
 * 授课专业
 */
public class ProListActivity extends BaseActivity {

    ListView pro_list;
    ProAdapter itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_list);
        setHeadTitle(AppSession.menuname);
        setReturnToClose();
        // Paging starts from the shared AppSession.startrow and pagenum, so their current values
        // decide which rows arrive first.
        query(AppSession.startrow, AppSession.pagenum);
    }

    @Override
    public void query(int startrow, int pagenum) {
        ProListTask llist = new ProListTask();
        llist.method = HttpRequest.HttpMethod.POST;
        llist.url = "appController.do?commonSql";
        llist.islist = true;
        llist.usesql = true;
        llist.sql = proSql(startrow, pagenum);
        llist.execute();
    }

    /** 上架的专业（首页也用） */
    static String proSql(int startrow, int pagenum) {
        // The numbers are concatenated into a MySQL-style limit offset, count: startrow 20 and
        // pagenum 10 give "limit 20 , 10", rows 21 to 30 in sxh order. Only zt = '1' rows appear,
        // and snum counts the app_pro_subject rows whose zybh equals the major's bh.
        return "" +
                "    select id , xllx , bh , mc ,fm , lvl0 , lvl1 , lvl2 , lvl3 , jj , (select count(1) from app_pro_subject ps where ps.zybh = p.bh) snum from app_pro p where zt = '1' order by sxh asc limit " + startrow + " , " + pagenum;
    }

    class ProListTask extends BaseAsyncTask {
        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            // An empty body leaves the list and the session paging values unchanged.
            if (StringUtils.isNotEmpty(bean.getBody())) {
                try {
                    JSONArray messages = new JSONArray(bean.getBody());
                    final ListView lv = (ListView) findViewById(R.id.pro_list);
                    // A new PageScrollListener replaces the previous one on every response.
                    lv.setOnScrollListener(new PageScrollListener(ProListActivity.this, lv));
                    // The server-reported maxrow is stored in the shared session on every page,
                    // overwriting the previous value.
                    AppSession.maxrow = bean.getMaxrow();
                    // The first response creates the adapter; later ones append through
                    // GsonUtils.addAll and refresh, so rows already shown stay in place.
                    if (itemAdapter == null) {
                        itemAdapter = new ProAdapter(ProListActivity.this, messages);
                        lv.setAdapter(itemAdapter);
                    } else {
                        itemAdapter.array = GsonUtils.addAll(itemAdapter.array, bean.getBody());
                        itemAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
