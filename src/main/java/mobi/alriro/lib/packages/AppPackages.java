/*
 * Maps a package name to a short app label, and holds start-activity class names and package names
 * as constants. Every package constant holds the same value, so getAppName's chain of equals
 * checks ends at its first branch for that value. Any other name falls through to a default label.
 */
package mobi.alriro.lib.packages;

public class AppPackages {

	/**
	 * Fully qualified start activity class names: eight point at the home activity, one at the
	 * camera activity, three at the loading activity under the activity package, and one at a
	 * loading activity under a ui package.
	 */
	public static final String BananaCamStartPage = "com.syneno.collagemaker1.activity.CameraActivity";
	public static final String SquareQuickLiteStartPage = "com.syneno.collagemaker1.activity.HomeActivity";
	public static final String  CollageMakerStartPackage= "com.syneno.collagemaker1.activity.HomeActivity";
	public static final String  QuickSquareStartPackage = "com.syneno.collagemaker1.activity.HomeActivity";
	public static final String  FotoCollageStartPage = "com.syneno.collagemaker1.activity.HomeActivity";
	public static final String  CollageQuickStartPage="com.syneno.collagemaker1.activity.HomeActivity";
	public static final String  SquareQuickStartPage="com.syneno.collagemaker1.activity.LoadingActivity";
	public static final String  MyMovieStartPackage="com.syneno.collagemaker1.activity.HomeActivity";
	public static final String  VideoCutStartPackage="com.syneno.collagemaker1.activity.HomeActivity";
	public static final String  CameraGoStartPackage="com.syneno.collagemaker1.activity.LoadingActivity";
	public static final String  FoodCameraStartPackage="com.syneno.collagemaker1.activity.LoadingActivity";
	public static final String  PixelArtStartPage="com.syneno.collagemaker1.ui.LoadingActivity";
	public static final String  PicCollageStartPage="com.syneno.collagemaker1.activity.HomeActivity";

	/**
	 * All sixteen package constants are the same string, so comparing against any one of them is
	 * the same as comparing against any other.
	 */
	public static final String BananaCam = "com.syneno.collagemaker1";
	public static final String SquareQuickLitePackage = "com.syneno.collagemaker1";
	public static final String CollageMakerPackage = "com.syneno.collagemaker1";
	public static final String QuickSquarePackage = "com.syneno.collagemaker1";
	public static final String FotoCollagePackage = "com.syneno.collagemaker1";
	public static final String SquareQuickPackage =  "com.syneno.collagemaker1";
	public static final String CollageQuickPackage = "com.syneno.collagemaker1";
	public static final String MyMoviePackage =  "com.syneno.collagemaker1";
	public static final String VideoCutPackage =  "com.syneno.collagemaker1";
	public static final String  CameraGoPackage = "com.syneno.collagemaker1";
	public static final String FoodCameraPackage = "com.syneno.collagemaker1";
	public static final String PixelArtPackage= "com.syneno.collagemaker1";
	public static final String PicCollagePackage= "com.syneno.collagemaker1";
	public static final String QuickSquareNewPackage= "com.syneno.collagemaker1";
	public static final String  ImageDownload= "com.syneno.collagemaker1";
	public static final String  SquareQuickNoPro="com.syneno.collagemaker1";
	
	/**
	 * Compares pkg against the constants in order with case-sensitive String.equals. A null pkg
	 * throws NullPointerException at the first comparison.
	 */
	public static String getAppName(String pkg) {

		// For example, "com.syneno.collagemaker1" equals BananaCam here and returns "camerahd", so
		// no later comparison is evaluated for it.
		if (pkg.equals(BananaCam)) {
			return "camerahd";
		} else if (pkg.equals(SquareQuickPackage)) {
			return "camerahd";
		} else if (pkg.equals(CollageMakerPackage)) {
			return "camerahd";
		} else if (pkg.equals(QuickSquarePackage)) {
			return "camerahd";
		} else if (pkg.equals(FotoCollagePackage)) {
			return "camerahd";
		} else if (pkg.equals(SquareQuickLitePackage)) {
			return "collage maker";
		} else if (pkg.equals(CollageQuickPackage)) {
			return "camerahd";
		} else if (pkg.equals(MyMoviePackage)) {
			return "camerahd";
		} else if (pkg.equals(VideoCutPackage)) {
			return "camerahd";
		}else if (pkg.equals(FoodCameraPackage)) {
			return "camerahd";
		} else if (pkg.equals(PicCollagePackage)) {
			return "camerahd";
		}else if (pkg.equals(QuickSquareNewPackage)) {
			return "camerahd";
		}else if (pkg.equals(CameraGoPackage)) {
			return "camerahd";
		}else if (pkg.equals(ImageDownload)) {
			return "camerahd";
		}
		// Any package name that matches none of the constants, such as another app's package, gets
		// this default label.
		return "collage maker";
	}
}
