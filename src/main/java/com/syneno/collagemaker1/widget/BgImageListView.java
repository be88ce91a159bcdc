/*
 * Shows a horizontal RecyclerView of background items backed by a BgClassIconListAdapter built for
 * the given LayoutPuzzle. Every public method forwards to that adapter. dispose detaches the
 * listeners, calls the adapter's own release method and drops the reference, after which all
 * forwarding calls silently do nothing.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.view.CollageOperationView;
import com.syneno.collagemaker1.widget.adapters.BgClassIconListAdapter;
import com.socks.library.KLog;

import mobi.alriro.newsticker.collagelib.create.LayoutPuzzle;

public class BgImageListView extends FrameLayout {

    private RecyclerView recyclerView;

    private BgClassIconListAdapter adapter;

    private LayoutPuzzle puzzle;

    public BgImageListView(Context context, LayoutPuzzle puzzle) {
        super(context);
        // puzzle must be assigned before iniView, because the adapter is constructed from it
        // there.
        this.puzzle = puzzle;
        iniView();
    }

    private void iniView(){
    	LayoutInflater inflater = (LayoutInflater) getContext()
    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bg_image_list, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new BgClassIconListAdapter(getContext(), puzzle));
        // Change and move animations each last 300 ms.
        recyclerView.getItemAnimator().setChangeDuration(300);
		recyclerView.getItemAnimator().setMoveDuration(300);
    }

    public void scrollToPosition(int position){
		if(recyclerView!=null){
			recyclerView.scrollToPosition(position);
		}
	}
    
    public void setOnItemClickListener(BgClassIconListAdapter.OnItemClickListener onItemClickListener) {
        // The null check turns calls made after dispose into no-ops.
        if (adapter != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }
    
    public void setLoadingListener(CollageOperationView.CollageLoadingListener loadingListener) {
        if (adapter != null) {
            adapter.setLoadingListener(loadingListener);
        }
    }

    public void setClassSelect(int typeSelect) {
        if (adapter != null) {
            adapter.updateClass(typeSelect);
        }
    }

    public void setSelectRes(int selectRes) {
        if(adapter != null) {
            adapter.updateIcon(selectRes);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        KLog.e();
        super.finalize();
    }

    /**
     * Safe to call twice: the second call finds adapter null and skips everything.
     */
    public void dispose() {
        if (adapter != null) {
            adapter.setLoadingListener(null);
            adapter.setOnItemClickListener(null);
            adapter.diapose();
            adapter = null;
        }
    }
}
