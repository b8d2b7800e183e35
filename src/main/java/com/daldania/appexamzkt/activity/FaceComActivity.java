/*
 * Gates entry to an assessment behind a photo and a server-side face comparison. onCreate fills
 * labelled fields from the session custom object and calls getExamNumber("过程考核"), and the resetPch
 * override stores the pch it receives in textpch. Until textpch is non-empty, the button only
 * shows a toast; otherwise it opens the camera. onActivityResult saves the photo and uploads it
 * with the account through ComFaceTask, and an empty response body moves on to ExamListActivity.
 */
package com.daldania.appexamzkt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.ImageUtil;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceComActivity extends BaseActivity {

    TextView btn_rlsb ;
    String textpch ;
    
    TextView tv_zkz;
    TextView tv_pch;
    TextView reg_xm_text;
    TextView reg_sjh_text;
    TextView reg_zy_text;
    TextView reg_sfz_text;
    TextView reg_bdcs_text;
    TextView reg_bj_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_com);
        // Cleared on every create, so the button stays blocked until resetPch supplies a value.
        textpch = null;
        setHeadTitle("过程考核");
        setReturnToClose(); 
        
        reg_sjh_text = (TextView)findViewById(R.id.reg_sjh_text);
        reg_bdcs_text = (TextView)findViewById(R.id.reg_bdcs_text);
        reg_zy_text = (TextView)findViewById(R.id.reg_zy_text);
        reg_bj_text = (TextView)findViewById(R.id.reg_bj_text);
        reg_sfz_text = (TextView)findViewById(R.id.reg_sfz_text);
        reg_xm_text = (TextView)findViewById(R.id.reg_xm_text);
        tv_zkz = (TextView)findViewById(R.id.tv_zkz);
        tv_pch = (TextView)findViewById(R.id.tv_pch);
        
        // Each label is set only when its value is non-empty, so empty fields keep whatever text
        // the layout gives them.
        if (StringUtils.isNotEmpty(AppSession.custom.getSjh())) {
            reg_sjh_text.setText("手机号：" + AppSession.custom.getSjh());
        }
        if (StringUtils.isNotEmpty(AppSession.custom.getXm())) {
            reg_xm_text.setText("姓名：" + AppSession.custom.getXm());
        }
        if (StringUtils.isNotEmpty(AppSession.custom.getSfz())) {
            reg_sfz_text.setText("身份证：" + AppSession.custom.getSfz());
        }
        if (StringUtils.isNotEmpty(AppSession.custom.getBdcs())) {
            reg_bdcs_text.setText("报读层次：" + AppSession.custom.getBdcs());
        }
        if (StringUtils.isNotEmpty(AppSession.custom.getZymc())) {
            reg_zy_text.setText("专业：" + AppSession.custom.getZymc());
        }
        if (StringUtils.isNotEmpty(AppSession.custom.getBj())) {
            reg_bj_text.setText("班级：" + AppSession.custom.getBj());
        }
        if (StringUtils.isNotEmpty(AppSession.custom.getXh())) {
            tv_zkz.setText("准考证号：" + AppSession.custom.getXh());
        }
        
        getExamNumber("过程考核");
        
        btn_rlsb = (TextView) findViewById(R.id.btn_rlsb);
        btn_rlsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(textpch)) {
                    ToastUtils.show("课程不在过程考核的时间内，无法进入考试");
                } else {
                    // 拍照后比对人脸，通过后进入考核
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                }
            }
        });
    }

    @Override
    public void resetPch(String pch) {
        // Keeps the base-class behaviour, then records pch so the button's emptiness check passes.
        super.resetPch(pch);
        textpch = pch;
        tv_pch.setText("批次号：" + pch);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Without an output URI, the camera returns only a small thumbnail Bitmap in
                    // the "data" extra. A cancelled capture fails the RESULT_OK check and sends
                    // nothing.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    String path = ImageUtil.saveBitmap(this, bm);

                    Map<String, Object> fparam = new HashMap<String, Object>();
                    // Sends the account under "zh" as a form field and the saved photo under
                    // "grtx" as a one-file list.
                    fparam.put("zh", AppSession.custom.getZh());
                    Map<String, List<File>> fileparam = new HashMap<String, List<File>>();
                    List<File> flist = new ArrayList<File>();
                    flist.add(new File(path));
                    fileparam.put("grtx", flist);
                    ComFaceTask task = new ComFaceTask();
                    task.url = "appController.do?comFace";
                    task.method = HttpRequest.HttpMethod.POST;
                    task.fparams = fparam;
                    task.fileParams = fileparam;
                    task.execute();
                }
                break;
        }
    }
    
    class ComFaceTask extends BaseAsyncTask {

        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            // Any non-empty body is treated as a message and shown, with no navigation; only an
            // empty body opens ExamListActivity.
            if (StringUtils.isNotEmpty(bean.getBody())) {
                ToastUtils.show(bean.getBody());
            } else {
            	Intent intent = new Intent(FaceComActivity.this, ExamListActivity.class);
                startActivity4Amin(intent);
            }
        }
    }
}
