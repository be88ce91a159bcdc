/*
 * Declares a public class with no fields or methods of its own.
 */
package com.syneno.lib.camera;

public class CameraView {

}
