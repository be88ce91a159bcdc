/*
 * Holds the Instagram package name used for install checks.
 */
package mobi.alriro.lib.packages;

public class OtherAppPackages {
	public static final String instagramPackage = "com.instagram.android";
}
