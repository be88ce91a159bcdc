/*
 * Callback pair marking when collage image loading starts and stops.
 */
package com.syneno.collagemaker1.view;

public interface CollageImageLoadingListener {
	public void startCollageImageLoad();
	public void stopCollageImageLoad();
}
