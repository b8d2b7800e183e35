/*
 * Queries a student's score entries by admission number and lists the returned text rows. onCreate
 * prefills fields from the session custom object and calls getExamNumber with a type derived from
 * AppSession.applyid, and resetPch writes a given pch into the editable field. Pressing the query
 * button runs query4List, which posts a parameterised SQL request through ScoreOutListTask. That
 * task's handler builds a ScoreOutAdapter over the JSON array body and replaces the list adapter
 * on each response.
 */
package com.daldania.appexamzkt.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamScoreOutQueryActivity extends BaseActivity {

    TextView btn_query;
    EditText tv_pch;
    EditText tv_zkz;
    TextView tv_xm;
    TextView tv_zy;
    TextView tv_cs;
    ScoreOutAdapter itemAdapter;
    ListView lv_text_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_score_out_query);
        // The page title comes straight from the session applyid, the same value that drives both
        // the exam type and cjlx below.
        setHeadTitle(AppSession.applyid);
        setReturnToClose();

        lv_text_result = (ListView) findViewById(R.id.lv_text_result);
        btn_query = (TextView) findViewById(R.id.btn_query);
        tv_pch = (EditText) findViewById(R.id.tv_pch);
        tv_zkz = (EditText) findViewById(R.id.tv_zkz);
        tv_xm = (TextView) findViewById(R.id.tv_xm);
        tv_zy = (TextView) findViewById(R.id.tv_zy);
        tv_cs = (TextView) findViewById(R.id.tv_cs);

        // The admission number is prefilled from getXh but stays editable, so the query uses
        // whatever the user leaves in tv_zkz.
        tv_zkz.setText(AppSession.custom.getXh());
        tv_xm.setText(AppSession.custom.getXm());
        tv_zy.setText(AppSession.custom.getZymc());
        tv_cs.setText(AppSession.custom.getBdcs());

        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query4List();
            }
        });

        // Both words are stripped, so an applyid of "论文成绩查询" would give "论文"; query4List strips
        // only "查询" and would give "论文成绩".
        String exttype = AppSession.applyid.replace("查询", "").replace("成绩", "");
        getExamNumber(exttype);
    }

    @Override
    public void resetPch(String pch) {
        tv_pch.setText(pch);
    }

    public void query4List() {
        String zkz = tv_zkz.getText().toString();
        // An empty number sends no request; a prompt is shown instead.
        if (StringUtils.isEmpty(zkz)) {
            ToastUtils.show("请输入者准考证号进行查询");
        } else {
            ScoreOutListTask llist = new ScoreOutListTask();
            llist.method = HttpRequest.HttpMethod.POST;
            llist.url = "appController.do?commonSql";
            llist.islist = true;
            llist.usesql = true;
            String cjlx = AppSession.applyid.replace("查询", "");
            StringBuilder sqlSb = new StringBuilder();
            sqlSb.append("  select wzap from app_exam_score_out ");
            sqlSb.append("where (zkz = ?)");
            sqlSb.append(" and cjlx = ? ");
            llist.sql = sqlSb.toString();
            // Parameters bind in order to the two placeholders, zkz to the zkz column and cjlx to
            // the cjlx column, so user input never enters the SQL text.
            llist.sqlParams = new Object[] { zkz, cjlx };
            llist.execute();
        }
    }

    public class ScoreOutAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        /**
         * parent
         */
        private Activity activity;
        /**
         * Holds one JSON object per row; getView reads only its "wzap" string.
         */
        public JSONArray array;

        public ScoreOutAdapter(Activity activity, JSONArray array) {
            this.activity = activity;
            this.array = array;
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return array.length();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.item_textview, null);
            }
            try {
                // A row without "wzap" throws here and is only logged, so a recycled view keeps
                // showing its old text.
                JSONObject obj = array.getJSONObject(position);
                TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);

                // 数据
                String wzap = obj.getString("wzap");
                tv_title.setText(wzap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vi;
        }
    }

    class ScoreOutListTask extends BaseAsyncTask {

        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            // An empty body shows a no-result toast and installs an adapter over an empty array,
            // which clears rows from any earlier query. A body that fails to parse as a JSON array
            // is only logged and leaves the old rows.
            if (StringUtils.isNotEmpty(bean.getBody())) {
                try {
                    JSONArray messages = new JSONArray(bean.getBody());
                    itemAdapter = new ScoreOutAdapter(ExamScoreOutQueryActivity.this, messages);
                    lv_text_result.setAdapter(itemAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show("无查询结果");
                itemAdapter = new ScoreOutAdapter(ExamScoreOutQueryActivity.this, new JSONArray());
                lv_text_result.setAdapter(itemAdapter);
            }
        }

    }
}
