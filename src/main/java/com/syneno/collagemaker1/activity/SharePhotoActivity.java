/*
 * Shows the image at a file path passed in the "shareUri" extra, with a back button that finishes
 * the activity.
 */
package com.syneno.collagemaker1.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.syneno.collagemaker1.R;

import java.io.File;

public class SharePhotoActivity extends AppCompatActivity {
    ImageView img;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_photo);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img=(ImageView)findViewById(R.id.SharePhoto);
        // The extra must be set; a null path makes the File constructor throw
        // NullPointerException.
        String filepath=getIntent().getStringExtra("shareUri");
        File file = new File(filepath);
        if (file.exists()) {
            try {
                img.setImageURI(Uri.parse(filepath));
            }catch (OutOfMemoryError e){
                e.printStackTrace();
                System.gc();
                img.setImageURI(Uri.parse(filepath));
            }
        } else {
            Toast.makeText(this, "Error，Image does not exist", Toast.LENGTH_SHORT).show();
        }
    }


}
