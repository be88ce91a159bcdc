/*
 * Horizontal bar listing number resources. The constructor takes the NumberManager singleton,
 * inflates view_number_bar and binds a NumberListAdapter to a horizontal RecyclerView. A tapped
 * item's position is looked up in the manager, and the resulting WBImageRes is passed to the
 * registered NumberItemClickListener. dispose releases the adapter.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.resource.NumberManager;
import com.syneno.collagemaker1.widget.adapters.NumberListAdapter;
import com.socks.library.KLog;

import mobi.alriro.lib.resource.WBImageRes;

public class NumberBarView extends FrameLayout {
    private NumberListAdapter adapter;
    private NumberItemClickListener numberItemClickListener;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NumberManager numberManager;

    public NumberBarView(Context context) {
        super(context);
        // Assigned before iniView so that the click handler has a manager to look items up in.
        numberManager = NumberManager.getSingletManager(context);
        iniView();
    }

    @Override
    protected void finalize() throws Throwable {
        // Logs through KLog when the view is finalized.
        KLog.e();
        super.finalize();
    }

    public void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_number_bar, this, true);
        adapter = new NumberListAdapter(getContext());
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the manager directly and the result is cast to WBImageRes;
                // the lookup happens even when no listener is set.
                WBImageRes res = (WBImageRes) numberManager.getRes(position);
                if (numberItemClickListener != null) {
                    numberItemClickListener.onClick(res);
                }
            }
        });

        //recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setItemClickListener(NumberItemClickListener itemClickListener) {
        this.numberItemClickListener = itemClickListener;
    }

    /**
     * Only the adapter is released; the manager singleton is left alone.
     */
    public void dispose() {
        if (adapter != null) {
            adapter.dispose();
        }
    }

    public interface NumberItemClickListener {

        void onClick(WBImageRes res);
    }
}
