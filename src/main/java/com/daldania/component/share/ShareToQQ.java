/*
 * Builds a QQ share request from the activity's string resources and passes it to the Tencent SDK
 * with a listener that shows a toast once the share completes.
 */
package com.daldania.component.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.util.ToastUtils;

import org.json.JSONObject;

/**
 * @Description 通过QQ分享
 */
public class ShareToQQ {

    /**
     * Both arguments are dereferenced without checks, so neither may be null.
     */
    public void share(final Activity activity, final Tencent mTencent) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);//-----必须 分享的类型
        params.putString("title", activity.getString(R.string.share_app_title));//title
        params.putString("targetUrl", activity.getString(R.string.share_app_url));//点击后的跳转页面
        params.putString("appName", activity.getString(R.string.share_app_name));//分享的自定义应用头标签
        params.putString("summary", activity.getString(R.string.share_app_summary));//副标题 摘要

        params.putInt("cflag", 2);//分享的额外选项
        // A fresh listener is created for each share call.
        BaseUiListener baseUiListener = new BaseUiListener();
        mTencent.shareToQQ(activity, params, baseUiListener);
    }


    public class BaseUiListener implements IUiListener {

        /**
         * The toast is shown whatever the response contains.
         */
        @Override
        public void onComplete(Object response) {
            ToastUtils.show("分享成功");
        }

        protected void doComplete(JSONObject values) {
        }

        /**
         * Errors and cancellation give the user no feedback.
         */
        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {

        }
    }

}
