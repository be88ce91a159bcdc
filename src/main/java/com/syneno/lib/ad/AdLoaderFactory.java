/*
 * Both methods return a new AD300_250AdmobLoder, so callers never share an instance.
 */
package com.syneno.lib.ad;

public class AdLoaderFactory {
	public static AdLoader getDefaultAdLoader() {
		return new AD300_250AdmobLoder();
	}

	public static AdLoader get300_250AdLoader() {
		return new AD300_250AdmobLoder();
	}
}
