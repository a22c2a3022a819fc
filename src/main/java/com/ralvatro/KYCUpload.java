/*
 * Lets the user choose a document type and number, pick an image with the system content picker,
 * and submit them. onActivityResult decodes the picked image, stores it in fileData as a
 * compressed string, and stores its base name in fileName. submit checks the number, that an image
 * has been picked and the connection before it starts the AsyncTaskCommon call. Picking again
 * replaces fileData and fileName, so only the last image picked is sent.
 */
package com.ralvatro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.norvalia.AsyncLib.AsyncTaskCommon;

/**
 * Uploads one KYC document: type, number and a picked image (sent as base64 JPEG) with
 * "KYCUpload"; the server's answer is shown.
 */
public class KYCUpload extends BaseActivity {

    /**
     * Request code that ties the picker result in onActivityResult back to the image tap; results
     * with any other code are ignored there.
     */
    private static final int PICK_IMAGE = 41;
    Spinner docType;
    EditText docNo;
    ImageView image;
    String fileName, fileData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_upload);
        Updatetollfrg(getString(R.string.kyc_upload));
        docType = findViewById(R.id.kyc_doctype);
        docNo = findViewById(R.id.kyc_docno);
        image = findViewById(R.id.kyc_image);
        image.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE), PICK_IMAGE));
        findViewById(R.id.kyc_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result with no URI, leaves fileData, fileName and the preview
        // unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                Bitmap bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                // Quality 40 of 100 trades image detail for a shorter string. This is the only
                // place fileData becomes non-null, which submit's image check relies on.
                fileData = bitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                fileName = getFileName(uri, this);
                // Strips only the last extension, and only when some name comes before the dot:
                // "scan.front.png" becomes "scan.front", while ".png" keeps its dot because
                // lastIndexOf returns 0. The "jpg" extension is sent separately in submit.
                if (fileName.lastIndexOf('.') > 0) {
                    fileName = fileName.substring(0, fileName.lastIndexOf('.'));
                }
                image.setImageBitmap(bmp);
            } catch (Exception e) {
                e.printStackTrace();
                toastValidationMessage(this, getString(R.string.error_occured), R.drawable.error);
            }
        }
    }

    private void submit() {
        // Checks run in order and stop at the first failure, so only one message shows at a time.
        if (docNo.getText().toString().trim().length() == 0) {
            toastValidationMessage(this, getString(R.string.sa_enter_docno), R.drawable.error);
            docNo.requestFocus();
        } else if (fileData == null) {
            toastValidationMessage(this, getString(R.string.sa_choose_image), R.drawable.error);
        } else if (!isInternetConnected(this)) {
            toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
        } else {
            // The callback ignores its result and shows the server answer; the values follow the
            // order document type, number, file name, extension, data.
            new AsyncTaskCommon(this, result -> AsyncTaskCommon.showAnswer(this), docType.getSelectedItem().toString(),
                    docNo.getText().toString().trim(), fileName, "jpg", fileData).onPreExecute("KYCUpload");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
