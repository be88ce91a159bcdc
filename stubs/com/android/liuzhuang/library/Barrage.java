package com.android.liuzhuang.library;

import android.content.Context;

import com.android.liuzhuang.library.model.BarrageDo;
import com.android.liuzhuang.library.ui.BarrageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the barrage library class com.android.liuzhuang.library.Barrage: collects the
 * images to fly and, on start(), hands them to its {@link BarrageView}, which moves and draws
 * them.
 */
public class Barrage {
    private final BarrageView barrageView;
    private final List<BarrageDo> dataList = new ArrayList<>();

    public Barrage(Context context, BarrageView barrageView) {
        this.barrageView = barrageView;
    }

    public void addDataList(List<BarrageDo> list) {
        dataList.addAll(list);
    }

    /** Starts the clock: each image sets off its millisecondFromStart after this call. */
    public void start() {
        barrageView.start(new ArrayList<>(dataList));
    }
}
