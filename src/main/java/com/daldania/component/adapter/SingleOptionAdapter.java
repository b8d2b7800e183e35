/*
 * Lists `SingleSelectOptionBean` entries inside a `SelectDialog` as rows with text and an optional
 * icon. Tapping a row stores its bean in `AppSession.singleBean`, dismisses the dialog and sends
 * an empty message whose `what` is the caller's `handlerCode`. The receiver therefore reads the
 * chosen option from the session rather than from the message.
 */
package com.daldania.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.component.dialog.SelectDialog;
import com.daldania.component.vo.SingleSelectOptionBean;

import java.util.List;

public class SingleOptionAdapter extends BaseAdapter
{
    
    private Activity activity;
    
    public List<SingleSelectOptionBean> optionList;
    
    /**
     * Static, so all instances share one inflater, and each constructor replaces it.
     */
    private static LayoutInflater inflater = null;
    
    Handler handler;
    
    int handlerCode;
    
    SelectDialog dialog;
    
    /**
     * 
     * 绑定适配器
     */
    public SingleOptionAdapter(Activity a, List<SingleSelectOptionBean> options, SelectDialog dialogPar, Handler handlerPar, int handlerCodePar)
    {
        activity = a;
        optionList = options;
        handler = handlerPar;
        handlerCode = handlerCodePar;
        dialog = dialogPar;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount()
    {
        return optionList.size();
    }
    
    public Object getItem(int position)
    {
        return position;
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        // Reuses the recycled row when one is given and inflates a new one only otherwise.
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_single_option, null);
        // Any exception while binding is printed, and the row is returned in whatever state it
        // reached.
        try
        {
            
            SingleSelectOptionBean option = optionList.get(position);
            TextView tv_option = (TextView)vi.findViewById(R.id.tv_option);
            tv_option.setText(option.getValue());
            
            ImageView iv_option = (ImageView)vi.findViewById(R.id.iv_option);
            
            // An icon is shown only for a positive resource id; zero or a negative id collapses
            // the image with GONE.
            if (option.getImageRes() > 0)
            {
                iv_option.setVisibility(View.VISIBLE);
                iv_option.setImageResource(option.getImageRes());
            }
            else
            {
                iv_option.setVisibility(View.GONE);
            }
            vi.setOnClickListener(new OptionClickListener(option));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return vi;
    }
    
    class OptionClickListener implements View.OnClickListener
    {
        SingleSelectOptionBean bean;
        
        public OptionClickListener(SingleSelectOptionBean bean)
        {
            this.bean = bean;
        }
        
        @Override
        public void onClick(View v)
        {
            
            // The session is set before the message is sent so the handler already sees the chosen
            // bean.
            AppSession.singleBean = bean;
            dialog.dismiss();
            
            Message msg = Message.obtain();
            msg.what = handlerCode;
            handler.sendMessage(msg);
        }
        
    }
    
}
