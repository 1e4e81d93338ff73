/*
 * Builds a two-column grid of eleven thumbnails and, on a tap, starts the activity mapped to that
 * grid position. HexActivity and FidgetActivity each serve two entries, told apart by the
 * "shapetype" or "fid" extra. The toolbar serves as the action bar, and its menu opens
 * SettingActivity.
 */
package com.briberel.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briberel.android.adapter.MainSubjectAdapter;
import com.briberel.android.comm.R;
import com.briberel.android.comm.activity.SettingActivity;
import com.briberel.android.pojos.MainList;
import com.briberel.android.utils.WindowUtil;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {
    private final ArrayList<MainList> myList = new ArrayList<>();
    Context context;
    /**
     * Cycles from 2 to 6 through the wrap at the end of the click handler.
     */
    private int tap = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = HomeActivity.this;
        WindowUtil.SetOnlyNavigationWithVisibleStatus(getWindow());
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolk);

        // Making the toolbar the action bar is what lets onCreateOptionsMenu inflate menu_main
        // into it.
        setSupportActionBar(toolbar);

        ConstraintLayout rl = findViewById(R.id.mainlayout);
        rl.setPadding(0, WindowUtil.getSystemStatusBarHeight(context), 0, 0);

        RecyclerView recyclerView = findViewById(R.id.recycleview);
        if (recyclerView != null) {
            // Clears any adapter before the list is built and a new adapter is attached.
            recyclerView.setAdapter(null);
        }

        // The list order defines the positions that the switch below maps to activities;
        // reordering an entry here requires the same change to its case.
        myList.add(new MainList(R.drawable.t1, false));
        myList.add(new MainList(R.drawable.t2, false));
        myList.add(new MainList(R.drawable.t7, false));
        myList.add(new MainList(R.drawable.bb, false));
        myList.add(new MainList(R.drawable.t3, false));
        myList.add(new MainList(R.drawable.t4, false));
        myList.add(new MainList(R.drawable.fd1, false));
        myList.add(new MainList(R.drawable.fidget, false));
        myList.add(new MainList(R.drawable.t90, false));
        myList.add(new MainList(R.drawable.bal4, false));
        myList.add(new MainList(R.drawable.swtt, false));
        // Two columns per row, so the eleven entries fill six rows with the last one half full.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(new MainSubjectAdapter(HomeActivity.this, myList, (v, pos) -> {
            // The tapped view is disabled for the duration of the handler and re-enabled at its
            // end. startActivity returns without waiting, so this only covers the handler's own
            // run.
            v.setEnabled(false);
            Intent intent;

            switch (pos) {
                case 0:
                    intent = new Intent(HomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(HomeActivity.this, RoundActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(HomeActivity.this, WaterActivity.class);
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(HomeActivity.this, BulbActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(HomeActivity.this, HexActivity.class);
                    // Cases 4 and 5 both open HexActivity; it treats any shapetype above 1 as the
                    // second skin.
                    intent.putExtra("shapetype", 1);
                    startActivity(intent);
                    break;
                case 5:
                    intent = new Intent(HomeActivity.this, HexActivity.class);
                    intent.putExtra("shapetype", 2);
                    startActivity(intent);
                    break;
                case 6:
                    intent = new Intent(HomeActivity.this, FidgetActivity.class);
                    // Cases 6 and 7 both open FidgetActivity; "fid" 2 selects the fidget image and
                    // the 1 ms spin cycle.
                    intent.putExtra("fid", 1);
                    startActivity(intent);
                    break;
                case 7:
                    intent = new Intent(HomeActivity.this, FidgetActivity.class);
                    intent.putExtra("fid", 2);
                    startActivity(intent);
                    break;
                case 8: {
                    intent = new Intent(HomeActivity.this, RoamingActivity.class);
                    startActivity(intent);
                    break;
                }
                case 9:
                    intent = new Intent(HomeActivity.this, BallonsActivity.class);
                    startActivity(intent);
                    break;


                case 10:
                    intent = new Intent(HomeActivity.this, BulbActivity2.class);
                    startActivity(intent);
                    break;
            }
            // Above 5 the counter drops back to 1 before the increment, so it never goes past 6.
            if (tap > 5)
                tap = 1;
            tap++;
            v.setEnabled(true);
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.setting) {

            startActivity(new Intent(this, SettingActivity.class));
        }

        // Returns true for any item, so every selection counts as handled even when it is not the
        // setting item.
        return true;
    }
}
