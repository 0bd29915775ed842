/*
 * Reads every saved test from Database once, in onCreate, and gives that list to HistoryAdapter; a
 * delete then updates the database and the adapter directly instead of reloading the screen.
 */
package com.solmevex.network.speed.test.net.master;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the saved speed tests; a long press deletes that entry from the database and the list.
 */
public class HistoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        final Database database = new Database(this);
        final ArrayList<WifiHistory> lstWifiHistory = database.getHistory();
        final HistoryAdapter historyAdapter = new HistoryAdapter(this, lstWifiHistory);
        ListView lvHistory = findViewById(R.id.lvHistory);
        lvHistory.setAdapter(historyAdapter);

        lvHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The database id comes from the list loaded in onCreate, looked up by position;
                // the handler's own id argument is never used.
                database.deleteHistory(lstWifiHistory.get(position).getId());
                historyAdapter.removeItem(position);
                // Returning true marks the long press as handled, so no item click follows it.
                return true;
            }
        });
    }
}
