/*
 * Shows a payment QR code and UPI link fetched from the server for adding money, and lets the user
 * pay through another app, save the QR image to storage or share it. onCreate attaches the button
 * listeners, then Getqrcode posts a SOAP request whose reply fills the shared fields strupi and
 * base64 and sets the image view. The buttons read those fields, so they only act after a
 * successful reply has been stored. Download and share both turn base64 into a JPEG file through
 * saveToFileAndUri, and request failures become messages through ErrorChecking.
 */
package com.ralvatro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class IcIcIUPI extends BaseActivity {

    ImageView ivqrcode;
    /**
     * UPI link from the reply, with "$$" already replaced by "&"; it stays empty until a reply
     * with status 0 arrives.
     */
    String strupi = "";
    /**
     * Base64 text of the QR image exactly as the server sent it; empty means nothing has loaded
     * yet.
     */
    String base64 = "";
    File sharefile;
    BaseActivity baseActivity = new BaseActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iciciupi);
        Updatetollfrg(getResources().getString(R.string.addmoney));

        // Storage permissions are requested with request code 1 only when hasPermissions reports
        // them missing; the request is asynchronous, so onCreate carries on without waiting for
        // the answer.
        String[] PERMISSIONS = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        };
        if(!hasPermissions(IcIcIUPI.this, PERMISSIONS)){
            ActivityCompat.requestPermissions(IcIcIUPI.this, PERMISSIONS, 1);
        }

        Button btn_download = (findViewById(R.id.btndownload));
        Button btn_share = (findViewById(R.id.btnshare));
        Button btn_upipay = (findViewById(R.id.btnupipayment));
        ivqrcode = findViewById(R.id.iv_qrcode);

        btn_upipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // An empty link means the reply has not arrived or failed, so the click does
                // nothing.
                if(!strupi.equals("")){

                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(strupi));
                    // The link is opened with ACTION_VIEW inside a chooser, so any installed app
                    // registered for its URI scheme can be picked to handle it.
                    Intent chooser = Intent.createChooser(i, "Pay with...");
                    startActivity(chooser);
                }
            }
        });

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(!strupi.equals("")){
                        try {
                            convertBase64ToBitmap(base64);
                            // Writes into the app-named QRCODE folder under external storage,
                            // replacing any earlier QRCode.jpeg, so repeated downloads keep a
                            // single file.
                            sharefile = saveToFileAndUri(base64,  "QRCode.jpeg",  ".jpeg");
                            if(sharefile.exists() || sharefile != null){
                                BasePage.toastValidationMessage(IcIcIUPI.this, "Download Completed Please Check IN Filemeanger", R.drawable.success);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.toastValidationMessage(IcIcIUPI.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Share depends on the image text being present, since the image is what
                        // gets sent.
                        if(!base64.equals("")){
                            try {
                                convertBase64ToBitmap(base64);
                                sharefile = saveToFileAndUri(base64,  "QRCode.jpeg",  ".jpeg");
                                if(sharefile.exists() || sharefile != null){
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    // The authority is the package name plus ".fileprovider" and
                                    // must match a FileProvider declared for this app whose paths
                                    // cover the QR folder; otherwise getUriForFile throws and the
                                    // catch below shows the error toast.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(IcIcIUPI.this, getPackageName() + ".fileprovider", sharefile));
                                    // Without this read grant the receiving app could not open the
                                    // content URI.
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // Setting a package limits the share target to that one app
                                    // instead of every app that accepts images.
                                    shareIntent.setPackage("com.whatsapp");
                                    Intent intent = Intent.createChooser(shareIntent, "Share with");
                                    startActivity(intent);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.toastValidationMessage(IcIcIUPI.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });


        // The fetch runs after the listeners are attached. Until the response arrives, strupi and
        // base64 are still "", so the pay, download and share buttons do nothing.
        Getqrcode();

    }

    /**
     * Builds the GQC request from the logged-in mobile number, SMS password and selected wallet,
     * posts it, and on success stores the UPI link and QR image for the buttons.
     */
    private void Getqrcode()
    {
        String MethodName = "GetQRCode";
        try
        {
            // When offline it returns before the progress dialog is shown, so there is no dialog
            // to close on this path.
            if(!isInternetConnected(IcIcIUPI.this)) {
                BasePage.toastValidationMessage(IcIcIUPI.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            showProgressDialog(IcIcIUPI.this);
            String requestString = "<MRREQ><REQTYPE>GQC</REQTYPE><MOBILENO>" +ResponseString.getMobno().trim() +"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><WT>"+ selectedWallet +"</WT></MRREQ>";


            // The XML and the method name GetQRCode go to soapRequestdata, and its result is sent
            // as the raw byte body.
            String Soapstring = soapRequestdata(requestString,MethodName);

            // The endpoint is OtherService.asmx under the configured base URL; the tag lets this
            // request be identified by its method name.
            AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(Soapstring.getBytes())
                    .setTag(MethodName)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {

                                try {
                                    // The JSON is cut out of the SOAP reply from the first "{" to
                                    // the last "}" inclusive, e.g. "<r>{"MRRESP":{...}}</r>"
                                    // yields "{"MRRESP":{...}}"; with no "{" the substring throws
                                    // and the catch below reports an error.
                                    String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(json);
                                    JSONObject mainObject = jsonObject.getJSONObject("MRRESP");
                                    // STCODE 0 means STMSG is an object holding UPI and QRC; any
                                    // other code means STMSG is a plain message, which is shown as
                                    // an error.
                                    int status = mainObject.getInt("STCODE");

                                    closeProgressDialog();
                                    if (status == 0) {
                                        JSONObject statusObject = mainObject.getJSONObject("STMSG");

                                        strupi = statusObject.getString("UPI");
                                        if(!strupi.equals("")){
                                            // For example "a=1$$b=2" becomes "a=1&b=2" before the
                                            // link is stored.
                                            strupi = strupi.replace("$$","&");
                                        }

                                        base64 = statusObject.getString("QRC");

                                        if(!base64.equals("")){
                                            // Invalid Base64 throws and lands in the catch; valid
                                            // Base64 that is not an image makes decodeByteArray
                                            // return null, which shows the placeholder image.
                                            Bitmap bitmap = convertBase64ToBitmap(base64);
                                            if (bitmap != null)
                                                ivqrcode.setImageBitmap(bitmap);
                                            else {
                                                ivqrcode.setImageResource(R.drawable.imagenotavailable);
                                            }
                                        }

                                    } else {
                                        BasePage.toastValidationMessage(IcIcIUPI.this, mainObject.getString("STMSG"), R.drawable.error);
                                    }

                                    closeProgressDialog();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.toastValidationMessage(IcIcIUPI.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    closeProgressDialog();
                                }
                            } else {
                                // An empty body is treated as a failure and shows the generic
                                // error.
                                BasePage.toastValidationMessage(IcIcIUPI.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(IcIcIUPI.this, ErrorChecking(IcIcIUPI.this, MethodName, error), R.drawable.error);
                        }
                    });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }

    }

    /**
     * Builds a message of the form "method  reason tryAgain", with two spaces after the name, e.g.
     * "GetQRCode  <timeout text> <try again text>". Connectivity is checked first, then a timeout
     * in the error detail, then HTTP 404, then "ServerError" in the detail, and finally the
     * library's own message.
     */
    public static String ErrorChecking(Context context, String webMethName, ANError anError)
    {
        String displayMessage = "";
        if (!isInternetConnected(context))
        {
            displayMessage = webMethName + "  " + context.getResources().getString(R.string.checkinternet) + " " + context.getResources().getString(R.string.tryAgain);
        }
        else
        {
            if (anError.getErrorDetail().contains("TimeoutException"))
            {
                displayMessage = webMethName + "  " + context.getResources().getString(R.string.timeout) + " " + context.getResources().getString(R.string.tryAgain);
            }
            else if (anError.getErrorCode() == 404)
            {
                displayMessage = webMethName + "  " + context.getResources().getString(R.string.error_occured) + " " + context.getResources().getString(R.string.tryAgain);
            }
            else if (anError.getErrorDetail().contains("ServerError"))
            {
                displayMessage = webMethName + "  " + context.getResources().getString(R.string.serverError) + " " + context.getResources().getString(R.string.tryAgain);
            }
            else
            {
                displayMessage = webMethName + "  " + anError.getMessage() + " " + context.getResources().getString(R.string.tryAgain);
            }
        }
        return displayMessage;
    }

    @Override
    public File saveToFileAndUri(String baseString, String fileName, String extension) throws Exception {
        Bitmap itemBitmap = decodeBase64(baseString);

        File mainDirFile = baseActivity.GetexternalStorage();

        File QRDirFile = new File(mainDirFile.getAbsoluteFile()+"/"+getResources().getString(R.string.app_name)+"QRCODE");

        if(!QRDirFile.exists()) {
            if (!QRDirFile.mkdirs()) {
                QRDirFile.mkdirs();
            }
        }

        File newFile  = new File(mainDirFile.getAbsoluteFile()+"/"+ getResources().getString(R.string.app_name)+"QRCODE/" + fileName);
        // Removing the earlier copy means the stream below always writes a fresh file.
        if(newFile.exists()){
            newFile.delete();
        }

        String newPathFile = QRDirFile.getAbsolutePath() +"/"+ fileName;
        FileOutputStream fos = new FileOutputStream(newPathFile);

        try {
            if (extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".jpg")) {
                itemBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } else if (extension.equalsIgnoreCase(".png")) {
                itemBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            }
            fos.flush();
        } finally {
            fos.close();
        }
        return newFile;
    }


    /**
     * Base64.DEFAULT accepts line breaks in the text; the result is null when the bytes are not a
     * decodable image.
     */
    private Bitmap convertBase64ToBitmap(String b64) {
        byte[] imageAsBytes = Base64.decode(b64.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        // Members whose type is at or above rtlevel get the menu_rt menu, all others get the
        // sign-out menu.
        if(Constants.membertype >= Constants.rtlevel) {
            menuInflater.inflate(R.menu.menu_rt, menu);
        }
        else
        {
            menuInflater.inflate(R.menu.menu_signout, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Ids other than these two do nothing here, yet returning true still marks every item as
        // handled.
        switch(id)
        {
            case R.id.action_signout:
                logout(IcIcIUPI.this);
                break;
            case R.id.action_recharge_status:
                lastRechargeStatus(IcIcIUPI.this);
                break;

        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities above an existing HomePage in the task, and finish
        // drops this screen so back does not return to it.
        final Intent intent = new Intent(IcIcIUPI.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

}
