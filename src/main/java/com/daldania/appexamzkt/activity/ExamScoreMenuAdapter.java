/*
 * Supplies a fixed menu of six score-query entries to a grid and decides, per entry, which click
 * listener handles it. The constructor builds the list once, getView reads each map by position to
 * set title, icon and listener, and the list is not changed afterwards.
 */
package com.daldania.appexamzkt.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.listener.ApplyIdClickListener;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.util.DowdloadImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExamScoreMenuAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Each entry holds three keys: "id" picks the click route in getView, "name" becomes the
     * title, and "resid" is a drawable resource id that getView casts to Integer.
     */
    public List<Map<String, Object>> datalist;
    /**
     * Static, so every instance shares one inflater, which each constructor call reassigns from
     * the most recent activity.
     */
    private static LayoutInflater inflater = null;
    public DowdloadImage imageLoader;

    public ExamScoreMenuAdapter(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new DowdloadImage(activity.getApplicationContext());
        datalist = new ArrayList<Map<String, Object>>();
        // List order is display order: position 0 is icon_cj_1 and position 5 is icon_cj_6.
        Map<String, Object> data1 = new HashMap<String, Object>();
        data1.put("id", "icon_cj_1");
        data1.put("name", "统考成绩");
        data1.put("resid", R.drawable.icon_xx_tong);
        datalist.add(data1);

        Map<String, Object> data2 = new HashMap<String, Object>();
        data2.put("id", "icon_cj_2");
        data2.put("name", "省考成绩");
        data2.put("resid", R.drawable.icon_xx_sheng);
        datalist.add(data2);

        Map<String, Object> data3 = new HashMap<String, Object>();
        data3.put("id", "icon_cj_3");
        data3.put("name", "学位考试成绩");
        data3.put("resid", R.drawable.icon_xx_xue);
        datalist.add(data3);

        Map<String, Object> data4 = new HashMap<String, Object>();
        data4.put("id", "icon_cj_4");
        data4.put("name", "过程考核成绩");
        data4.put("resid", R.drawable.icon_xx_guo);
        datalist.add(data4);

        Map<String, Object> data5 = new HashMap<String, Object>();
        data5.put("id", "icon_cj_5");
        data5.put("name", "实践考核成绩");
        data5.put("resid", R.drawable.icon_xx_shi);
        datalist.add(data5);

        Map<String, Object> data6 = new HashMap<String, Object>();
        data6.put("id", "icon_cj_6");
        data6.put("name", "论文成绩");
        data6.put("resid", R.drawable.icon_xx_lun);
        datalist.add(data6);
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map; a caller that wants the entry must read
        // datalist directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflates only when the grid offers no recycled view; a recycled view is rebound in full
        // below.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.item_subject_menu, null);
        }
        try {
            TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
            ImageView iv_info = (ImageView) vi.findViewById(R.id.iv_info);
            TextView tv_btn = (TextView) vi.findViewById(R.id.tv_btn);
            tv_btn.setText("立即查询");
            // 数据
            Map<String, Object> data = datalist.get(position);
            String name = (String) data.get("name");
            Integer resid = (Integer) data.get("resid");
            String id = (String) data.get("id");
            tv_title.setText(name);
            iv_info.setImageResource(resid);
            // The listener is set on every bind, so a recycled view never keeps the listener of
            // its former position. Entries icon_cj_1 and icon_cj_3 go to a MenuClickListener with
            // a fixed key, and the other four pass their name to ApplyIdClickListener; for
            // example, position 1 passes "省考成绩" as both name arguments.
            if ("icon_cj_1".equals(id)) {
                vi.setOnClickListener(new MenuClickListener("href_art", "TONGKAOCHENGJICHAXUN", activity));
            } else if ("icon_cj_3".equals(id)) {
                vi.setOnClickListener(new MenuClickListener("href_art", "XUEWEIWAIYUCHENGJICHAXUN", activity));
            } else {
                vi.setOnClickListener(new ApplyIdClickListener("exam_score_out_query", name, activity, name));
            }
        } catch (Exception e) {
            // Any binding failure, such as a missing key, is only logged, and the view is still
            // returned, possibly half bound.
            e.printStackTrace();
        }
        return vi;
    }
}
