/*
 * Shows the logged-in user's stored profile read-only: text fields come straight from
 * AppSession.custom, and the avatar and both identity-card photos are fetched through one
 * DowdloadImage loader when their paths are set. No server request is made, so the screen reflects
 * the session as it stood when opened.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.StringUtils;

public class PersonInfoActivity extends BaseActivity {
    TextView tv_xm,tv_sjh, tv_zy, tv_bj, tv_xh, tv_sfz,tv_bdcs;
    ImageView iv_tx,iv_sfzzm,iv_sfzfm;
    public DowdloadImage imageLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        // The title is read from the shared AppSession.menuname rather than from the launching
        // Intent.
        setHeadTitle(AppSession.menuname);
        setReturnToClose();
        // Clears the static rounding flag that PersonHomeActivity sets to true, and does so before
        // any image is requested here.
        DowdloadImage.imageRound = false;
        tv_xm = (TextView) findViewById(R.id.tv_xm);
        tv_sjh= (TextView) findViewById(R.id.tv_sjh);
        tv_zy= (TextView) findViewById(R.id.tv_zy);
        tv_bj= (TextView) findViewById(R.id.tv_bj);
        tv_xh = (TextView) findViewById(R.id.tv_xh);
        tv_sfz = (TextView) findViewById(R.id.tv_sfz);
        tv_bdcs= (TextView) findViewById(R.id.tv_bdcs);
        tv_xm.setText(AppSession.custom.getXm());
        tv_sjh.setText(AppSession.custom.getSjh());
        tv_zy.setText(AppSession.custom.getZymc());
        tv_bj.setText(AppSession.custom.getBj());
        // Xh is the only field mapped from null to an empty string before display.
        tv_xh.setText(AppSession.custom.getXh() == null ? "" : AppSession.custom.getXh());
        tv_sfz.setText(AppSession.custom.getSfz());
        tv_bdcs.setText(AppSession.custom.getBdcs());

        iv_tx = (ImageView) findViewById(R.id.iv_tx);
        iv_sfzzm= (ImageView) findViewById(R.id.iv_sfzzm);
        iv_sfzfm= (ImageView) findViewById(R.id.iv_sfzfm);
        imageLoader = new DowdloadImage(getApplicationContext());
        // Each image is requested only when its relative path is non-empty; the URL is
        // CommunicationUtil.SUFFIX_URL followed by that path.
        if (StringUtils.isNotEmpty(AppSession.custom.getTx())) {
            String tp = CommunicationUtil.SUFFIX_URL + AppSession.custom.getTx();
            imageLoader.DisplayImage(tp, iv_tx);
        }

        if (StringUtils.isNotEmpty(AppSession.custom.getSfzfm())) {
            String tp = CommunicationUtil.SUFFIX_URL + AppSession.custom.getSfzfm();
            imageLoader.DisplayImage(tp, iv_sfzfm);
        }
        if (StringUtils.isNotEmpty(AppSession.custom.getSfzzm())) {
            String tp = CommunicationUtil.SUFFIX_URL + AppSession.custom.getSfzzm();
            imageLoader.DisplayImage(tp, iv_sfzzm);
        }
    }

}
