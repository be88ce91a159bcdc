/*
 * Maps app identifiers to display labels in two separate ways: string constants that each hold one
 * of two labels, and a lookup that builds its own label from a package name. The lookup reads none
 * of the constants.
 */
package com.syneno.lib.instatextview.textview;

public class AppNames {

    /**
     * Several constants share one label, so a label alone cannot show which app it came from.
     */
    public  static final String QuickSquare = "Camera HD";
    public  static final String MyMovie = "Camera HD";
    public  static final String CameraGo = "Photo Collage";
    public  static final String QuickGrid = "Camera HD";
    public  static final String Bananacam = "Photo Collage";
    public  static final String SquickQuick = "Camera HD";

    public  static final String FoodCamera = "Camera HD";
    public  static final String CollageMaker = "Photo Collage";
    public  static final String FotoCollage = "Photo Collage";

    /**
     * Returns "camerahd" for com.syneno.collagemaker1 and "Collage Maker" for any other
     * package. Branches are checked in order and the first match wins. A null packageName throws
     * NullPointerException.
     */
    public static String getAppName(String packageName){
        // Every branch below assigns appName, which satisfies Java's definite-assignment rule for
        // the single return.
        String appName ;
        if (packageName.equals("com.syneno.collagemaker1")){
            appName = "camerahd";
        } else if (packageName.equals("com.syneno.collagemaker1")){
            appName = "camerahd";
        } else if (packageName.equals("com.syneno.collagemaker1")){
            appName = "camerahd";
        } else if (packageName.equals("com.syneno.collagemaker1")){
            appName = "camerahd";
        } else if (packageName.equals("com.syneno.collagemaker1")){
            appName = "camerahd";
        } else if (packageName.equals("com.syneno.collagemaker1")){
            appName = "Collage Maker";
        } else if (packageName.equals("com.syneno.collagemaker1")){
            appName = "camerahd";
        } else if (packageName.equals("com.syneno.collagemaker1")){
            appName = "camerahd";
        } else if (packageName.equals("com.syneno.collagemaker1")){
            appName = "camerahd";
        } else if (packageName.equals("com.syneno.collagemaker1")){
            appName = "camerahd";
        } else {
            // Matching is exact and case-sensitive, so COM.SYNENO.COLLAGEMAKER1, or a name with a
            // trailing space, lands here and gets Collage Maker.
            appName = "Collage Maker";
        }
        return appName;
    }

}
