/*
 * Shows a grid of image paths where a null entry at the end stands for an "add" tile that is
 * present only while `needtake` is set and the list is below `maxnum`. `addData` and `removeData`
 * take that placeholder off and put it back around each change, then refresh the grid. `getView`
 * draws each path in one of two ways. A null or empty path becomes the add tile, which opens
 * either `TaskPhotoListener` or `ImageSelector`. A real path loads the picture, with a delete
 * button and a click that opens the full-screen preview built by `buildPhotos`. The static
 * `currAdapterFlag` keeps the `flag` of the adapter whose add tile was tapped last.
 */
package com.daldania.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.component.activity.ComponentImagesViewActivity;
import com.daldania.component.bean.PhotoInfo;
import com.daldania.component.imageselect.ImageSelector;
import com.daldania.component.listener.TaskPhotoListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectorPicAdapter extends BaseAdapter {

    private static final String TAG = SelectorPicAdapter.class.getSimpleName();

    protected Activity mContext;

    /**
     * Image paths or URLs; when `needtake` is set, a trailing null is the add-tile placeholder and
     * is counted by `getCount`.
     */
    protected List<String> mDatas;

    private ImageLoader mImageLoader;

    protected LayoutInflater mInflater;

    /**
     * Upper bound on list size; the placeholder is appended only while the size is below it.
     */
    protected int maxnum;

    protected String flag;

    protected boolean needtake;

    private DisplayImageOptions displayImageOptions;

    protected boolean justSelect;

    public boolean justTask;

    /**
     * Static, so it is shared by every adapter instance; whichever add tile was tapped last
     * overwrites it.
     */
    public static String currAdapterFlag;

    public DowdloadImage imageLoader;

    /**
     * The add tile from the most recent `getView` call that bound an empty entry; `getView` resets
     * its icon on each later call.
     */
    View lastView = null;

    public String mDirPath = null;

    public SelectorPicAdapter(Activity context, ImageLoader mImageLoader, int maxnum, String flag) {
        this.mContext = context;
        mDatas = new ArrayList<String>();
        this.mImageLoader = mImageLoader;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.maxnum = maxnum;
        this.flag = flag;
        // Pictures are cached on disc but not in memory, decoded as RGB_565, stretched to the view
        // size, delayed 100 ms and faded in over 100 ms.
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).delayBeforeLoading(100).resetViewBeforeLoading(false).displayer(new FadeInBitmapDisplayer(100)).build();
        mDirPath = Environment.getExternalStorageDirectory().getPath() + "/appexam_zg/zp";
        imageLoader = new DowdloadImage(context.getApplicationContext());
    }

    public SelectorPicAdapter(Activity context, ImageLoader mImageLoader, int maxnum, String flag, boolean needtake) {
        this(context, mImageLoader, maxnum, flag);
        this.needtake = needtake;
        // Starts with one null so an empty grid still shows a single add tile.
        if (this.needtake) {
            mDatas.add(null);
        }
    }

    public SelectorPicAdapter(Activity context, ImageLoader mImageLoader, int maxnum, String flag, boolean needtake, boolean justSelect) {
        this(context, mImageLoader, maxnum, flag, needtake);
        this.justSelect = justSelect;
    }

    /**
     * The returned array includes the null placeholder when one is present.
     */
    public String[] getData() {
        return mDatas.toArray(new String[0]);
    }

    /**
     * After removal, a placeholder is re-added if the list is empty or has no trailing null and is
     * below `maxnum`; for example, with `maxnum` 3, removing index 0 from [a,b,c] gives [b,c] and
     * then [b,c,null].
     */
    public void removeData(int postion) {
        mDatas.remove(postion);
        if (needtake)
            if (mDatas.size() == 0 || mDatas.get(mDatas.size() - 1) != null) {
                if (mDatas.size() < maxnum) {
                    mDatas.add(null);
                }
            }
        notifyDataSetChanged();
    }

    /**
     * Takes off the trailing placeholder, appends only paths not already in the list, then
     * restores the placeholder; incoming paths are not capped, so once the size reaches `maxnum`
     * no placeholder is added back.
     */
    public void addData(String[] datas) {
        if (needtake)
            if (mDatas.size() > 0 && mDatas.get(mDatas.size() - 1) == null)
                mDatas.remove(mDatas.size() - 1);
        if (datas != null && datas.length > 0) {
            for (String s : datas) {
                if (!mDatas.contains(s))
                    mDatas.add(s);
            }
        }
        if (needtake)
            if (mDatas.size() == 0 || mDatas.get(mDatas.size() - 1) != null) {
                if (mDatas.size() < maxnum) {
                    mDatas.add(null);
                }
            }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and `convertView` is ignored, so each row gets its
        // own holder and listeners.
        View view = mInflater.inflate(R.layout.item_pic, null);

        ViewHolder holder = new ViewHolder();

        holder.picimg = (ImageView) view.findViewById(R.id.gv_pic_item);
        holder.delimg = (ImageView) view.findViewById(R.id.id_item_del);

        view.setTag(holder);

        final String value = mDatas.get(position);
        Log.i("image path", "position----" + position + "/" + mDatas.size() + "-------value-----"
                + value);

        // An empty or null value is drawn as the add tile; with `maxnum` 3, [a,b,null] has size 3,
        // which still passes the size check.
        if (StringUtils.isEmpty(value)
                && mDatas.size() <= maxnum) {
            lastView = view;
            if (!justSelect) {
                holder.picimg.setOnClickListener(new TaskPhotoListener(mContext, mDirPath, flag, justTask));
            } else {

                holder.picimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        currAdapterFlag = flag;
                        // The +1 makes up for the placeholder counted in the size; with `maxnum` 5
                        // and [a,null], the selector is allowed 5-2+1=4 images.
                        ImageSelector.show(mContext, BaseActivity.REQUEST_CODE_SELECT_IMG, maxnum - mDatas.size() + 1);
                    }
                });


            }
            holder.delimg.setVisibility(View.INVISIBLE);
        } else if (position < mDatas.size()) {
            String path = value;
            imageLoader.background = true;
            if (!StringUtils.isEmpty(path)) {
                if (path.startsWith("http")) {
                    imageLoader.DisplayImage(path, holder.picimg);
                } else {
                    path = "file://" + path;
                    mImageLoader.displayImage(path, holder.picimg,
                            displayImageOptions);
                }
            }

            holder.delimg.setVisibility(View.VISIBLE);
            holder.delimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes by the position captured when the row was bound and refreshes the
                    // grid.
                    removeData(position);
                }
            });
            holder.picimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ComponentImagesViewActivity.class);
                    Bundle bundle = new Bundle();
                    // The preview gets only the real paths, because `buildPhotos` leaves out the
                    // null placeholder.
                    bundle.putSerializable("images", (Serializable) buildPhotos());
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
        // Sets the plus icon and hides delete on the last add tile bound, which may be a row from
        // an earlier call rather than this one.
        if (mDatas.size() <= maxnum) {
            if (lastView != null) {
                ((ViewHolder) lastView.getTag()).picimg
                        .setImageResource(R.drawable.icon_photo_plus);
                ((ViewHolder) lastView.getTag()).delimg.setVisibility(View.INVISIBLE);
            }
        }
        // Without `needtake`, no row shows a delete button.
        if (!needtake) {
            holder.delimg.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    private static class ViewHolder {
        ImageView picimg = null;
        ImageView delimg = null;
    }

    /**
     * Each non-null path gets a 1-based label from `indexOf`; `addData` keeps paths unique, so
     * [a,b,null] becomes ("1",a) and ("2",b).
     */
    List<PhotoInfo> buildPhotos() {
        List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        PhotoInfo bean = null;
        for (String info : mDatas) {
            if (info != null) {
                bean = new PhotoInfo("" + (mDatas.indexOf(info) + 1), info);
                photos.add(bean);
            }
        }
        return photos;
    }

}
