/*
 * Drives the sign-in screen. It seeds shared app settings, asks for runtime permissions and a
 * device location, and restores remembered credentials and the theme name from the local database.
 * It then validates the entered user id and password before sending a login request. onCreate
 * wires every click, touch and text listener; the login click builds the request and hands it to
 * LoginRequest. The callback in LoginRequest routes on the result code to an OTP dialog, the home
 * screen, a store listing or an error message. Location is read once at start-up, from the last
 * known fix or else through a permission round trip and a one-shot live update, and is stored as
 * strings in ResponseString.
 */
package com.ralvatro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.LoginLib;
import com.norvalia.sRequestClass;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.google.firebase.iid.FirebaseInstanceId;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements LocationListener so onLocationChanged can receive fixes, and PermissionListener so
 * the helper built in requestPermission reports back through onPermissionsGranted and
 * onPermissionsDenied.
 */
public class LoginActivity extends AppCompatActivity implements LocationListener, PermissionListener {
    BaseActivity ba;
    /**
     * Static cursors opened in onCreate on the user-info and theme tables; each is closed right
     * after its first row is read.
     */
    public static Cursor userCursor, themeCursor;
    EditText txtUserId, txtPassword;
    TextView forgot_pwd, footer;
    Button btnLogin, btnenquiry, btnsignup;
    LinearLayout layout, ll_termcondition, ll_privacypolicy;
    /**
     * Filled from the remembered row at start-up and overwritten on each login click; LoginRequest
     * passes these fields to callData alongside the request string.
     */
    String user, pwd;
    CheckBox chkRem;
    File extBaseDir;
    SessionManage session;
    /**
     * Characters a password may not contain: single quote, double quote and space. Both the text
     * watcher and the login click test against this array.
     */
    char chars[] = {'\'', '\"', ' '};

    String AndroidVersion, PhoneModel;
    int AppVersionCode;

    DatabaseHelper db = null;

    String stcode;

    ImageView item_image;
    /**
     * Assigned only in getlocation's fallback branch, to the fine-location permission alone.
     * onCreate declares its own local array with the same name, so this field is null until that
     * branch runs.
     */
    String[] PERMISSIONS;
    /**
     * Passed as the first argument of callData in LoginRequest.
     */
    private static final String TAG = "121";
    protected LocationManager locationManager;

    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;

    Location location; // location
    double latitude; // latitude
    double longitude; // longitude
    double accurcy;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute
    private PermissionHelper permissionHelper;
    private EasyLocationUtility locationUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // These settings must be set before anything below reads them: the footer text takes the
        // version, and the terms and privacy links are built from the base URL.
        CommonSettingGeSe.setDatabaseVersion(21);
        CommonSettingGeSe.setDatabaseName(BaseActivity.DBNAME);
        CommonSettingGeSe.setDatabasePath(BaseActivity.DB_PATH);
        CommonSettingGeSe.setApplicationID("com.ralvatro");
        CommonSettingGeSe.setAppName(getResources().getString(R.string.app_name));
        CommonSettingGeSe.setURL("https://www.service-host.example/mRechargeWSA/");
        CommonSettingGeSe.setAppIcon(R.drawable.icon);
        CommonSettingGeSe.setVersion("1.7(8)");


        layout = findViewById(R.id.layout);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        animation.reset();
        ImageView itemImage = findViewById(R.id.item_image);
        itemImage.clearAnimation();
        itemImage.startAnimation(animation);


        String[] PERMISSIONS;
        // On Android 13 (TIRAMISU) and later, the notification permission is requested too, giving
        // five permissions instead of four.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS = new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // Request code 1 sends the user's answer to onRequestPermissionsResult, which calls
        // getlocation. When everything is already granted, the location is read straight away.
        if (!BasePage.hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            getlocation();
        }


        db = new DatabaseHelper(this);
        db.deleteChatRecords(DatabaseHelper.sqtable_OldChat, -24);

        userCursor = db.getRecordList(DatabaseHelper.sqtable_UserInfo);
        themeCursor = db.getRecordList(DatabaseHelper.sqtable_ThemeInfo);

        ba = new BaseActivity();
        PhoneModel = Build.MODEL;
        AndroidVersion = Build.VERSION.RELEASE;
        AppVersionCode = BuildConfig.VERSION_CODE;

        btnLogin = findViewById(R.id.btn);
        txtUserId = findViewById(R.id.etusername);
        txtPassword = findViewById(R.id.edtpassword);
        forgot_pwd = findViewById(R.id.forgot_password);
        chkRem = findViewById(R.id.chkRem);
        footer = findViewById(R.id.footer_login);
        btnenquiry = findViewById(R.id.enquiry);
        btnsignup = findViewById(R.id.btnsignup);
        ll_termcondition = findViewById(R.id.ll_termcondition);
        ll_privacypolicy = findViewById(R.id.ll_privacypolicy);
        ll_termcondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(CommonSettingGeSe.getURL() + "web/TermsConditions.aspx"));
                startActivity(intent);

            }
        });
        ll_privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(CommonSettingGeSe.getURL() + "web/PrivacyPolicy.aspx"));
                startActivity(intent);
            }
        });
        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, MemberRegistration.class);
                startActivity(intent);
            }
        });

        footer.setText("Version: " + CommonSettingGeSe.getVersion());
        session = new SessionManage(this);

        // Touching the end drawable shows the password while pressed and hides it on release
        txtPassword.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Only a touch on the end compound drawable (index 2) counts. For example, with
                // the field's right edge at 1000 and an icon 80 wide, a raw x of 920 or more
                // qualifies.
                if (motionEvent.getRawX() >= (txtPassword.getRight() - txtPassword.getCompoundDrawables()[2].getBounds().width())) {
                    txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    return true;
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (motionEvent.getRawX() >= (txtPassword.getRight() - txtPassword.getCompoundDrawables()[2].getBounds().width())) {
                    txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    return true;
                }
            }
            // Any other touch returns false, so default handling such as placing the cursor still
            // happens.
            return false;
        });


        // Warns while typing whenever the text holds a forbidden character. The message shows
        // again on every further change until the character is removed. Typing itself is not
        // blocked; the login click enforces the rule.
        txtPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Boolean lflgSpecial = false;
                String password = s.toString();
                for (char ch : chars) {
                    if (password.contains(Character.toString(ch)))
                        lflgSpecial = true;
                }
                if (lflgSpecial) {
                    BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                }
            }

            public void afterTextChanged(android.text.Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        extBaseDir = ba.GetexternalStorage();

        // Builds a folder named after the app under the external storage base. If the first mkdirs
        // reports failure, it is called once more.
        File dirs = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName());
        if (!dirs.exists()) {
            if (!dirs.mkdirs())
                dirs.mkdirs();
        }

        // A saved row means "remember me" was ticked at the last login. Its user id and password
        // prefill the fields, and the checkbox is ticked again.
        if (userCursor != null && userCursor.getCount() > 0) {
            userCursor.moveToFirst();
            user = userCursor.getString(userCursor.getColumnIndex("UserID"));
            pwd = userCursor.getString(userCursor.getColumnIndex("Password"));
            txtUserId.setText(user);
            txtPassword.setText(pwd);
            chkRem.setChecked(true);
        }
        userCursor.close();

        // Only the first theme row is used; its Themename goes into Constants.themeDetail.
        if (themeCursor != null) {
            if (themeCursor.moveToFirst()) {
                Constants.themeDetail = themeCursor.getString(themeCursor.getColumnIndex("Themename"));
            }
        }
        themeCursor.close();

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(BaseActivity.footer_url));
                startActivity(browserIntent);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in a fixed order, and the first failure shows its message and
                // returns: empty user id, empty password, a forbidden password character, then a
                // non-alphanumeric user id.
                if (txtUserId.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.plsenteruseid), R.drawable.error);
                    txtUserId.requestFocus();
                    return;
                } else if (txtPassword.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.plsenterpassword), R.drawable.error);
                    txtPassword.requestFocus();
                    return;
                } else {
                    Boolean lflgSpecial = false;
                    // The break stops at the first forbidden character found. For example, "my
                    // pass" fails on the space.
                    if (txtPassword.getText().toString().length() > 0) {
                        for (char ch : chars) {
                            if (txtPassword.getText().toString().contains(Character.toString(ch))) {
                                lflgSpecial = true;
                                break;
                            }
                        }
                        if (lflgSpecial) {
                            BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                            return;
                        }
                    }
                }
                if (txtUserId.getText().toString().length() != 0) {
                    Boolean lflgAlphaNumeric = false;
                    // Every character must satisfy Character.isLetterOrDigit, so "ab_12" fails on
                    // the underscore. Unicode letters such as "é" still pass.
                    for (int i = 0; i < txtUserId.getText().toString().length(); i++) {
                        if (!Character.isLetterOrDigit(txtUserId.getText().toString().charAt(i))) {
                            lflgAlphaNumeric = true;
                        }
                    }
                    if (lflgAlphaNumeric) {
                        BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.uid_error), R.drawable.error);
                        txtUserId.requestFocus();
                        return;
                    }
                }

                // Both branches call deleteData on the user-info table first. Only a ticked
                // checkbox then inserts the entered credentials, so at most the latest pair is
                // written.
                if (chkRem.isChecked()) {
                    db.deleteData(DatabaseHelper.sqtable_UserInfo);
                    db.insertLoginDetail(txtUserId.getText().toString(), txtPassword.getText().toString());
                } else {
                    db.deleteData(DatabaseHelper.sqtable_UserInfo);
                }

                user = txtUserId.getText().toString();
                pwd = txtPassword.getText().toString();

                if (BaseActivity.isInternetConnected(LoginActivity.this)) {
                    String  requestData = "";
                    // The last request argument depends on this lookup. It is 0 when the user id
                    // has an OTP-status row and 1 when it has none.
                    Cursor otpStatusCursor = db.getParticularRecord(DatabaseHelper.sqtable_OTPStatus, "MobileNumber", user);

                    if (otpStatusCursor != null && otpStatusCursor.getCount() > 0) {
                        requestData = sRequestClass.getLoginRequest(user,
                                pwd, PhoneModel, AndroidVersion, AppVersionCode,0);
                    } else {
                        requestData = sRequestClass.getLoginRequest(user,
                                pwd, PhoneModel, AndroidVersion, AppVersionCode,1);

                    }
                    otpStatusCursor.close();

                    // This runs only when a connection is detected; offline, only the
                    // check-internet message is shown.
                    LoginRequest(LoginActivity.this,requestData, "DoLogin");
                } else {
                    BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }
            }
        });
        btnenquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login screen is finished before the enquiry screen starts, so the two
                // screens do not stay stacked.
                finish();
                Intent intent = new Intent(LoginActivity.this, Enquiry.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        forgot_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the enquiry button: finish this screen, then open the
                // forgot-password screen with the same slide animation.
                finish();
                Intent intent = new Intent(LoginActivity.this, ForgetPwd.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }

    /**
     * Sends sData through LoginLib with the callback name, plus the user and pwd fields captured
     * by the login click; the con parameter is not used. The callback receives a result code
     * string and decides where the user goes next. Every branch below calls
     * BasePage.closeProgressDialog before navigating or showing a message.
     */
    public void LoginRequest(Context con,String sData, final String CALLBACKMETHOD) {

        LoginLib lLoginLib = new LoginLib(LoginActivity.this);
        lLoginLib.callData(TAG, CALLBACKMETHOD,user,pwd,sData, new callback() {

            @SuppressLint("NewApi")
            public void run(String result) {

                try {
                    // "0" means success, "2" sends the user to this package's store listing, and
                    // any other value shows the server message from ResponseString.getStmsg.
                    if (result.equalsIgnoreCase("0")) {
                        // The push token is refreshed and sent in two cases: no token has been
                        // recorded yet, or the stored token differs from
                        // ResponseString.getNotifyKey. An empty token is stored but not sent, and
                        // a failed send only shows an error toast; login then continues.
                        if (!session.getTokenStatus()) {
                            session.setToken(FirebaseInstanceId.getInstance().getToken());
                            if (!session.getToken().isEmpty()) {
                                try {
                                    new BasePage().sendTokenToServer(LoginActivity.this, session, false, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                        } else if (!session.getToken().equals(ResponseString.getNotifyKey())) {
                            session.setToken(FirebaseInstanceId.getInstance().getToken());
                            if (!session.getToken().isEmpty()) {
                                try {
                                    new BasePage().sendTokenToServer(LoginActivity.this, session, false, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);

                                }
                            }
                        }


                        BasePage.closeProgressDialog();
                        // An OTP status of 1 opens the non-cancelable LoginOTP dialog instead of
                        // the home page, so the user must finish that step first.
                        if (ResponseString.getOTPStatus() == 1) {
                            FragmentManager fm = getFragmentManager();
                            LoginOTP loginotp = new LoginOTP();
                            loginotp.setCancelable(false);
                            loginotp.show(fm, "dialog");
                        } else {
                            Intent intent = new Intent(LoginActivity.this, HomePage.class);
                            // The home page receives "home" under the "backpage" key.
                            intent.putExtra("backpage", "home");
                            startActivity(intent);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                    } else if (result.equalsIgnoreCase("2")) {
                        BasePage.closeProgressDialog();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } else {
                        BasePage.closeProgressDialog();
                        BasePage.toastValidationMessage(LoginActivity.this, ResponseString.getStmsg(), R.drawable.error);
                    }


                } catch (NullPointerException e) {
                    e.printStackTrace();
                    BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                } catch (ArithmeticException e) {
                    e.printStackTrace();
                    BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                } catch (Exception e) {
                    e.printStackTrace();
                    BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);

                }
            }

        });
    }


    /**
     * Does nothing unless both fine and coarse location are granted, so a denied request at
     * start-up leaves the coordinates unset. It prefers a cached fix and falls back to
     * requestPermission when none exists.
     */
    private void getlocation() {

        if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
//accuracy criteria.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);//coarse location
            criteria.setCostAllowed(false);
            // The second argument, false, lets getBestProvider return a provider even if it is
            // switched off. In that case getLastKnownLocation may return null, which leads to the
            // fallback below.
            String bestProvider = locationManager.getBestProvider(criteria, false);
            Location mylocation = locationManager.getLastKnownLocation(bestProvider);
            if (mylocation != null) {
                double latitude = mylocation.getLatitude();
                double longitude = mylocation.getLongitude();
                float accuracy = mylocation.getAccuracy();
                // Coordinates are stored as text built by concatenation, so latitude 12.5 becomes
                // "12.5".
                ResponseString.setLatitude(latitude + "");
                ResponseString.setLongitude(longitude + "");
                ResponseString.setAccuracy(accuracy + "");

            } else {

                // The utility must be created before requestPermission runs, because that method's
                // granted branch calls into it.
                locationUtility = new EasyLocationUtility(LoginActivity.this);
                PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                requestPermission(PERMISSIONS);
            }
        }
    }
    /**
     * Two passes: if the permissions are missing, the helper asks for LOCATION with request code
     * 5000, and onPermissionsGranted calls this method again. On that second pass, the granted
     * branch checks device settings and waits for one live fix.
     */
    private void requestPermission(String[] permissions) {

        if (!BasePage.hasPermissions(this, permissions)) {
            permissionHelper = PermissionHelper.Builder()
                    .with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();

        } else if (locationUtility.permissionIsGranted()) {
            // The argument 1 is passed straight to checkDeviceSettings unchanged.
            locationUtility.checkDeviceSettings(1);
            locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                @Override
                public void onLocationResult(Location location) {
                    ResponseString.setLatitude(String.valueOf(location.getLatitude()));
                    ResponseString.setLongitude(String.valueOf(location.getLongitude()));
                    ResponseString.setAccuracy(String.valueOf(location.getAccuracy()));
                    // Updates stop after the first result, so only one fix is ever written. A
                    // failed request is ignored and leaves the previous values in place.
                    locationUtility.stopLocationUpdates();
                }

                @Override
                public void onFailedRequest(String result) {
                }
            });
        }
    }


    /**
     * Removes this activity as a listener only when the locationManager field is set. getlocation
     * uses its own local LocationManager instead.
     */
    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Returns the fix's latitude when the location field holds one; otherwise it returns the last
     * value kept in the field, which starts at 0.0.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    /**
     * Same rule as getLatitude, applied to longitude.
     */
    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }

        return longitude;
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /**
     * The positive button opens the system location-source settings screen, and the negative
     * button only dismisses the dialog.
     */
    public void showSettingsAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                LoginActivity.this.startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getAltitude();
        latitude = location.getLatitude();
        ResponseString.setLatitude(String.valueOf(latitude));
    }


    @Override
    public void onBackPressed() {
        // Exiting needs two presses within 2000 ms. backpresstime starts at 0, so the first press
        // always shows the toast. For example, a press at t then another at t+1500 exits, while a
        // second press at t+2500 shows the toast again and resets the window.
        if (backpresstime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "Please Press Back Again To Exit", Toast.LENGTH_SHORT).show();
            backpresstime = System.currentTimeMillis();
        }
    }

    /**
     * Time in milliseconds of the last press that showed the exit toast.
     */
    private long backpresstime;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) getlocation();
    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {
        // The PERMISSIONS field holds one entry here, so a single accepted permission re-enters
        // requestPermission, which then takes its granted branch.
        if (PERMISSIONS.length == acceptedPermissionList.size()) {
            //All permissions are granted
            requestPermission(PERMISSIONS);
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList) {

    }
}
