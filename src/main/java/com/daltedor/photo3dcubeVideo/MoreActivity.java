/*
 * Shows a three-column grid of entries read from the MoreApp node of a Firebase Realtime Database;
 * tapping an entry opens its app_url through ACTION_VIEW. The value listener added in onCreate
 * keeps the shared list and the adapter up to date and is removed again in onDestroy.
 */
package com.daltedor.photo3dcubeVideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.daltedor.photo3dcubeVideo.adapter.MoreAdapter;
import com.daltedor.photo3dcubeVideo.adapter.MoreItem;

import java.util.ArrayList;

public class MoreActivity extends AppCompatActivity {

    private MoreAdapter adapter;

    private RecyclerView mRecyclerView;

    /**
     * Filled only by the database listener and read by the click handler at the tapped position.
     */
    private ArrayList<MoreItem> arr_more = new ArrayList<>();

    private DatabaseReference rf;

    private ValueEventListener moreListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_more);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mRecyclerView = findViewById(R.id.grid_more);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        adapter = new MoreAdapter(MoreActivity.this, arr_more, new MoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position indexes the current contents of arr_more, which each
                // database update replaces.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(arr_more.get(position).getApp_url()));
                startActivity(browserIntent);
            }
        });
        mRecyclerView.setAdapter(adapter);

        ProgressBar progressBar = findViewById(R.id.progress);
        // Stays visible until a snapshot arrives in which MoreApp exists; if the node is absent or
        // the read is cancelled, it is never hidden.
        progressBar.setVisibility(View.VISIBLE);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference();
        rf = myRef.child("MoreApp");
        // This listener fires again on every change under MoreApp until onDestroy removes it. Each
        // call rebuilds the whole list.
        moreListener = rf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    arr_more.clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // Each child node is mapped onto a MoreItem by the Firebase data mapper,
                        // in the order the snapshot returns the children.
                        arr_more.add(ds.getValue(MoreItem.class));
                    }
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, later updates would still reach the adapter and the views of this
        // destroyed activity.
        rf.removeEventListener(moreListener);
    }

}
