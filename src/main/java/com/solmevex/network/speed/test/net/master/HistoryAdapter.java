/*
 * Shows one row per WifiHistory with its date, download speed and upload speed. removeItem drops
 * an entry from the backing list and refreshes the list view.
 */
package com.solmevex.network.speed.test.net.master;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    Context context;
    List<WifiHistory> wifiHistoryList;

    public HistoryAdapter(Context ctx, List<WifiHistory> _wifiHistoryList){
        this.context = ctx;
        this.wifiHistoryList= _wifiHistoryList;
    }


    @Override
    public int getCount() {
        return wifiHistoryList.size();
    }

    @Override
    public WifiHistory getItem(int position) {
        return wifiHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when an earlier item is removed and is not the
        // database row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as it comes, and a new one is inflated only when none is
        // passed. The context must be an Activity for the cast to succeed.
        if (convertView==null){
            LayoutInflater layoutInflater=((Activity)context).getLayoutInflater();
            convertView=layoutInflater.inflate(R.layout.list_item_history,parent,false);
        }
        WifiHistory wifiHistory = wifiHistoryList.get(position);
        TextView txtDate = convertView.findViewById(R.id.txtDate);
        TextView txtDownSpeed = convertView.findViewById(R.id.txtDownload);
        TextView txtUpSpeed= convertView.findViewById(R.id.txtUpload);
        txtDate.setText(wifiHistory.getDt_date());
        txtDownSpeed.setText(wifiHistory.getDownSpeed());
        txtUpSpeed.setText(wifiHistory.getUpSpeed());
        return convertView;
    }
    /**
     * Removes the entry only from the list held here; the stored row stays in the database unless
     * it is deleted separately, for example through Database.deleteHistory.
     */
    public void removeItem (int position){
        wifiHistoryList.remove(position);
        notifyDataSetChanged();
    }
}
