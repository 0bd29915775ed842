package com.solmevex.network.speed.test.net.master;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter over parallel lists: titles, etWifiSecurityType and signalLevel are all read at the same
 * position.
 */
public class CustomAdapter extends BaseAdapter {

    int[] images;
    List<String> titles;
    List<String> etWifiSecurityType;
    Context context;
    LayoutInflater layoutInflater;
    List<Utility> signalLevel;


    public CustomAdapter(Context ctx, int[] img, List<String> titles, List<String> etWifiSecurityType, List<Utility> signalLevel) {
        this.context = ctx;
        this.images = img;
        this.etWifiSecurityType = etWifiSecurityType;
        this.titles = titles;
        this.signalLevel = signalLevel;
        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes from titles alone, so the other two lists must be at least as long
        // or getView throws IndexOutOfBoundsException.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The context must be an Activity, or this cast throws. A fresh row is inflated on every
        // call and convertView is never reused.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        convertView = inflater.inflate(R.layout.custom_layout, parent, false);
        ImageView imageView = convertView.findViewById(R.id.ivSignal);

        TextView tvWifiName = convertView.findViewById(R.id.tvWifiName);
        tvWifiName.setText(titles.get(position));

        TextView tvWifiPassword = convertView.findViewById(R.id.tvWifiPassword);
        tvWifiPassword.setText("Get Password");


        TextView tvWifiSecurityType=convertView.findViewById(R.id.tvWifiSecurityType);
        tvWifiSecurityType.setText(etWifiSecurityType.get(position));

        Utility util = new Utility();
        int ll =signalLevel.get(position).getLevel();
        // Maps dBm bands to icons, strongest first. For example, -67 falls in -61..-75 and gets
        // images[2]. A level above 0 or below -100 matches no band and keeps the layout's default
        // image.
        if(ll<=0 && ll>=-20)
        {
            imageView.setImageResource(images[5]);
        }
        else if(ll<=-21 && ll>=-40)
        {
            imageView.setImageResource(images[4]);
        }
        else if(ll<=-41 && ll>=-60)
        {
            imageView.setImageResource(images[3]);
        }
        else if(ll<=-61 && ll>=-75)
        {
            imageView.setImageResource(images[2]);
        }
        else if(ll<=-76 && ll>=-90)
        {
            imageView.setImageResource(images[1]);
        }
        else if(ll<=-91 && ll>=-100)
        {
            imageView.setImageResource(images[0]);
        }
        return convertView;
    }
}
