package com.norvalia.ImagePicker;

import android.app.Activity;
import android.content.Intent;

// Opens the system gallery chooser; the picked image's Uri comes back in onActivityResult's data.
public class ImagePicker {

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
