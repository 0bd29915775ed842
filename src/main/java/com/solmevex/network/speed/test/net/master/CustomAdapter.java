/*
 * Builds one list row per network, showing its name, its BSSID and an icon chosen from its signal
 * level. All three values are read at the same position from lists owned by the caller. A new row
 * view is inflated on every getView call rather than reused.
 */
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
 * Adapter over parallel lists: titles, bssidList and signalLevel are all read at the same
 * position.
 */
public class CustomAdapter extends BaseAdapter {

    int[] images;
    List<String> titles;
    List<String> bssidList;
    Context context;
    LayoutInflater layoutInflater;
    List<Utility> signalLevel;


    /**
     * Keeps the lists as passed. The context must be an Activity, because getView casts it to one
     * to get its inflater.
     */
    public CustomAdapter(Context ctx, int[] img, List<String> titles, List<String> bssidList, List<Utility> signalLevel) {
        this.context = ctx;
        this.images = img;
        this.bssidList = bssidList;
        this.titles = titles;
        this.signalLevel = signalLevel;
        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Only titles sets the row count, so bssidList and signalLevel must be at least as long or
        // getView fails on a missing index.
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

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        convertView = inflater.inflate(R.layout.custom_layout, parent, false);
        ImageView imageView = convertView.findViewById(R.id.ivSignal);

        TextView tvWifiName = convertView.findViewById(R.id.tvWifiName);
        tvWifiName.setText(titles.get(position));

        TextView tvWifiPassword = convertView.findViewById(R.id.tvWifiPassword);
        // Every row shows this fixed label regardless of the network.
        tvWifiPassword.setText("Get Password");


        TextView tvWifiSecurityType=convertView.findViewById(R.id.tvWifiSecurityType);
        tvWifiSecurityType.setText(bssidList.get(position));

        // Maps dBm bands to icon indices: 0 to -20 gives 5, -21 to -40 gives 4, -41 to -60 gives
        // 3, -61 to -75 gives 2, -76 to -90 gives 1, and -91 to -100 gives 0. For example, -67
        // falls in -61 to -75 and shows images[2]. A level above 0 or below -100 matches no band,
        // so the layout's own image is left in place.
        int level = signalLevel.get(position).getLevel();
        if(level<=0 && level>=-20)
        {
            imageView.setImageResource(images[5]);
        }
        else if(level<=-21 && level>=-40)
        {
            imageView.setImageResource(images[4]);
        }
        else if(level<=-41 && level>=-60)
        {
            imageView.setImageResource(images[3]);
        }
        else if(level<=-61 && level>=-75)
        {
            imageView.setImageResource(images[2]);
        }
        else if(level<=-76 && level>=-90)
        {
            imageView.setImageResource(images[1]);
        }
        else if(level<=-91 && level>=-100)
        {
            imageView.setImageResource(images[0]);
        }
        return convertView;
    }
}
