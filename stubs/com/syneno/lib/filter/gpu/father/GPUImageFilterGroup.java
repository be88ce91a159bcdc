package com.syneno.lib.filter.gpu.father;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for GPUImageFilterGroup of the maker's GPU image-filter library (see GPUImageFilter):
 * runs its filters one after another.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

    public GPUImageFilterGroup() {
        super();
    }

    public void addFilter(GPUImageFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    @Override
    public void filterPixels(int[] pixels) {
        for (GPUImageFilter filter : filters) {
            filter.filterPixels(pixels);
        }
    }
}
