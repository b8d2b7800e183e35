/*
 * Click handler for the add tile in `SelectorPicAdapter` that opens `SelectPicActivity` for a
 * result under `TO_SELECT_PHOTO`. Before launching, it clears `lastPhotoPath`, copies its `flag`
 * into `SelectorPicAdapter.currAdapterFlag`, creates `dirpath` if it is missing and copies
 * `justTask` into `AppSession`. If external storage is not mounted, it only shows a toast asking
 * for an SD card, and any exception during launch shows a failure toast.
 */
package com.daldania.component.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.upload.SelectPicActivity;
import com.daldania.component.adapter.SelectorPicAdapter;

import java.io.File;
import java.util.Date;

/**
 * 
 * 点击后打开图片选择页面
 */
public class TaskPhotoListener implements View.OnClickListener

{
    Activity activity;

    String dirpath;

    String flag;
    /**
     * 处理任务添加影像特殊操作
     */
    boolean justTask = false;

    private static final String TAG = TaskPhotoListener.class.getSimpleName();

    /**
     * Static and shared across instances; each click resets it to null before a new selection
     * starts.
     */
    public static String lastPhotoPath;

    public TaskPhotoListener(Activity activity, String dirpath)
    {
        this.activity = activity;
        this.dirpath = dirpath;
    }

    public TaskPhotoListener(Activity activity, String dirpath, String flag)
    {
        this.activity = activity;
        this.dirpath = dirpath;
        this.flag = flag;
    }


    public TaskPhotoListener(Activity activity, String dirpath, String flag, boolean justTask)
    {
        this.activity = activity;
        this.dirpath = dirpath;
        this.flag = flag;
        this.justTask = justTask;
    }
    /**
     * Request code passed to `startActivityForResult`, which the launching activity's
     * `onActivityResult` receives back.
     */
    public static final int TO_SELECT_PHOTO = 9991122;

    public static final int REQUEST_CODE_TASK_IMAGE = 30465;

    @Override
    public void onClick(View v)
    {
        // Nothing is launched unless external storage reports MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            try
            {
                lastPhotoPath = null;
                SelectorPicAdapter.currAdapterFlag = flag;
                // The name is built from the flag, an underscore, the current epoch milliseconds
                // and .jpg inside `dirpath`.
                String path = dirpath + "/" + flag + "_" + new Date().getTime() + ".jpg";
                Log.d(TAG, "path:" + path);
                File f = new File(dirpath);
                // The directory is created together with any missing parents; the result of
                // `mkdirs` is not checked.
                if (!f.exists())
                    f.mkdirs();

                Intent intent = new Intent(activity, SelectPicActivity.class);
                // The session flag is set before launching so the started activity can read it.
                AppSession.justTask=justTask;
                activity.startActivityForResult(intent, TO_SELECT_PHOTO);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(activity, "调用系统拍照失败", Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Toast.makeText(activity, "请安装sd卡", Toast.LENGTH_LONG).show();
        }
    }
}
