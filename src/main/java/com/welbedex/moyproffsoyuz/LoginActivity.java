/*
 * Login screen that signs in with typed credentials or as a guest, and can show an about fragment
 * over the form. onCreate binds the views, applies styling through colorSettings, and fills the
 * fields from Constants. If a pass token is already stored, it logs in at once through
 * runUpdate(false). runUpdate picks GetPassToken when no pass token is stored and BaseRetrofit
 * otherwise, and hands both the progress views and the info icon. When no push token is stored,
 * onCreate checks Google Play services and starts GCMRegistrationIntentService if they are
 * available. The static info and tempRecycler fields can be reached without a reference to the
 * activity.
 */
package com.welbedex.moyproffsoyuz;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.PUSH.GCMRegistrationIntentService;
import com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.About_us_fragment;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.internet.BaseRetrofit;
import com.welbedex.moyproffsoyuz.internet.GetPassToken;
import com.welbedex.moyproffsoyuz.internet.ResetMemberPasswordRetrofit;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import io.fabric.sdk.android.Fabric;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnKeyListener {

    /**
     * Set true only in onCreate, when a pass token was already stored; runUpdate then lets an
     * offline user go straight to MainActivity.
     */
    Boolean isLogined = false;
    /**
     * Read from the launching intent's "go_to_push" extra and otherwise stays false. It is
     * forwarded unchanged to the network tasks and to MainActivity.
     */
    Boolean go_to_push = false;
    EditText etLogin;
    EditText etPassword;
    Button btnGetAjax;
    TextInputLayout textinputLogin;
    TextInputLayout textinputPass;
    TextView upperText;
    ProgressBar progressBar;
    TextView progressCounter;
    TextView guestEnter;
    TextView tvForgetPass;
    /**
     * Hex color used for the toolbar background and the login button shape in colorSettings.
     */
    String color = "#dd7e43";
    LinearLayout llBackgroundImage;
    Toolbar toolbar;
    RelativeLayout activityLogin;
    /**
     * Both views are passed to the network tasks. The form view is also hidden while the about
     * fragment is shown.
     */
    private View mProgressView;
    private View mLoginFormView;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    ImageView logoInAppBar;
    FrameLayout contentLayout;
    /**
     * Created once in onCreate, added by the show_info click and removed again in onBackPressed.
     */
    Fragment about;
    /**
     * Hidden while runUpdate runs online and shown again on Back. Being static, it can be reached
     * without an activity reference.
     */
    public static ImageView info;


    /**
     * super runs first, which pops the "myStack" back stack entry the about fragment was added
     * with. The form is then restored and the fragment is also removed explicitly.
     * commitAllowingStateLoss avoids an exception if state was already saved.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        fab.hide();
        info.setVisibility(View.VISIBLE);
        mLoginFormView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .remove(about)
                .commitAllowingStateLoss();
    }

    /**
     * Set to GONE in onCreate. fabClick hides it again after scrolling.
     */
    FloatingActionButton fab;
    /**
     * Only read here, by fabClick. When it is null or neither a NestedScrollView nor a
     * RecyclerView, nothing scrolls.
     */
    public  static View tempRecycler;

    /**
     * Hides the fab, then smoothly scrolls tempRecycler back to the top. A NestedScrollView
     * scrolls to pixel 0,0 and a RecyclerView to adapter position 0.
     */
    public void fabClick(View v) {
        fab.hide();
        if(tempRecycler instanceof NestedScrollView ) {
            ((NestedScrollView)tempRecycler).smoothScrollTo(0,0);
        } else if(tempRecycler instanceof RecyclerView) {
            ((RecyclerView)tempRecycler).smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;


        // The font style must be applied to the theme before setContentView, so the inflated views
        // resolve their attributes from it.
        getTheme().applyStyle(MyApplication.getInstance().getPrefManager().getFontStyle().getResId(), true);
        Fabric.with(this, new Crashlytics());
        // No query runs here, so only the side effects of DB.open and DB.close at startup matter.
        DB mDB = new DB(this);
        mDB.open();
        mDB.close();
        // Set up the login form.
        setContentView(R.layout.app_bar_login);

        Bundle bd = getIntent().getExtras();
        Log.d("getLanguage", " getLanguage->"  + MyApplication.getInstance().getPrefManager().getLanguage());

        Log.d("getLanguage", " passTokenEmpty->"  + MyApplication.getInstance().getPrefManager().getPassToken().isEmpty());

        // Extras are null when the activity is started without any, and go_to_push then keeps its
        // default of false.
        if(bd!=null) {
            go_to_push = bd.getBoolean("go_to_push");
        }
        about = new About_us_fragment();
        btnGetAjax = (Button) findViewById(R.id.get_ajax);
        mLoginFormView = findViewById(R.id.login_form);
        mProgressView = findViewById(R.id.login_progress);
        etPassword = (EditText) findViewById(R.id.sibur_password);
        etLogin = (EditText) findViewById(R.id.sibur_login);
        textinputLogin = (TextInputLayout) findViewById(R.id.text_input_layout);
        textinputPass = (TextInputLayout) findViewById(R.id.text_input_layout2);
        upperText = (TextView) findViewById(R.id.upperLoadText);
        guestEnter = (TextView) findViewById(R.id.guest_enter);
        logoInAppBar = (ImageView) findViewById(R.id.logo_in_app_bar);
        llBackgroundImage = (LinearLayout) findViewById(R.id.ll_background_image);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressCounter = (TextView) findViewById(R.id.progressCurrent);
        activityLogin = (RelativeLayout) findViewById(R.id.activity_login);
        contentLayout = (FrameLayout) findViewById(R.id.contentMain);

        tvForgetPass = (TextView) findViewById(R.id.tv_forget_pass);




       // Wraps the current text in a span and underlines it from index 0 to its full length.
       SpannableString forgetPass = new SpannableString(tvForgetPass.getText());
        forgetPass.setSpan(new UnderlineSpan(),0,forgetPass.length(),0);

        tvForgetPass.setText(forgetPass);
        tvForgetPass.setTextColor(Color.parseColor("#434242"));
        fab =  (FloatingActionButton) findViewById(R.id.fab);

        fab.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));

        // The fab stays hidden until something scrolls. fabClick hides it again after use.
        fab.setVisibility(View.GONE);



        fab.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));

        info = (ImageView) findViewById(R.id.show_info);
        // VectorDrawableCompat loads the vector resource on API levels without native vector
        // support. SRC_ATOP then tints it gray.
        Drawable drawerInfo = VectorDrawableCompat.create(getResources(), R.drawable.login_info, null);
        drawerInfo.setColorFilter(Color.parseColor("#434242"), PorterDuff.Mode.SRC_ATOP);
        info.setBackground(drawerInfo);



        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        colorSettings();
        etPassword.setOnKeyListener(this);
        etLogin.setOnKeyListener(this);
        // The fields are prefilled from Constants here and again in onResume. Anything typed is
        // overwritten each time the activity returns to the foreground.
        etLogin.setText(Constants.TEMP_LOGIN);
        etPassword.setText(Constants.TEMP_PASSWORD);

        // A stored pass token counts as an earlier login, so the prefilled credentials are sent
        // right away, without a click.
        if(!MyApplication.getInstance().getPrefManager().getPassToken().isEmpty()){
            isLogined = true;
            runUpdate(false);
        }

        tvForgetPass.setOnClickListener(this);
        info.setOnClickListener(this);
        btnGetAjax.setOnClickListener(this);
        guestEnter.setOnClickListener(this);



        // The Play services check runs only while no push token is stored. A recoverable error
        // shows a toast and a system notification. An unsupported device gets only a toast.
        // Success starts the registration service.
        if(MyApplication.getInstance().getPrefManager().getToken().equals("")){
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
            if(resultCode != ConnectionResult.SUCCESS){
                    if(GooglePlayServicesUtil.isUserRecoverableError(resultCode)){
                        Toast.makeText(getApplicationContext(), "Google Play Service is not install/enabled in this device!", Toast.LENGTH_LONG).show();
                        GooglePlayServicesUtil.showErrorNotification(resultCode, getApplicationContext());
                }
                else{
                        Toast.makeText(getApplicationContext(), "This device does not support for Google Play Service!", Toast.LENGTH_LONG).show();
                }
            }
            else{

                Intent itent = new Intent(this, GCMRegistrationIntentService.class);
                startService(itent);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the styling, then resets both fields to the Constants values, discarding text
        // entered before the pause.
        colorSettings();
        etLogin.setText(Constants.TEMP_LOGIN);
        etPassword.setText(Constants.TEMP_PASSWORD);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo reports CONNECTED. An empty array
     * returns false.
     */
    public boolean isOnline() {
        ConnectivityManager  check = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = check.getAllNetworkInfo();
        for(int i=0;i<info.length;i++){
            if(info[i].getState()== NetworkInfo.State.CONNECTED){
               return true;
            }
        }
        return false;
    }

    /**
     * With guest true, the fixed pair "guest"/"guest" replaces the typed credentials. Online, an
     * empty stored pass token selects GetPassToken and a present one selects BaseRetrofit; both
     * get the same views and the go_to_push flag. Offline, a toast is shown, and only an already
     * logged-in user is sent to MainActivity. This activity is not finished.
     */
    private void runUpdate(boolean guest) {
        Log.d("runUpdate", "guest " + guest);
        if(isOnline()) {

            // The info icon is hidden while the login runs online; it is passed to the task
            // together with the progress views.
            info.setVisibility(View.GONE);
            Log.d("runUpdate", "getPassToken " + MyApplication.getInstance().getPrefManager().getPassToken().equals(""));
            if (MyApplication.getInstance().getPrefManager().getPassToken().isEmpty()) {
                GetPassToken passToken = new GetPassToken(mProgressView, mLoginFormView, this, go_to_push, progressCounter, progressBar, info);
                if (guest) {
                    passToken.setLogin("guest");
                    passToken.setPass("guest");
                } else {
                    passToken.setLogin(etLogin.getText().toString());
                    passToken.setPass(etPassword.getText().toString());
                }
                passToken.execute();
            } else {

                BaseRetrofit baseRetrofit = new BaseRetrofit(mProgressView, mLoginFormView, this, go_to_push, progressCounter, progressBar, info);
                if (guest) {
                    baseRetrofit.setLogin("guest");
                    baseRetrofit.setPass("guest");
                } else {
                    baseRetrofit.setLogin(etLogin.getText().toString());
                    baseRetrofit.setPass(etPassword.getText().toString());
                }
                baseRetrofit.execute();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            if(isLogined) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("go_to_push", go_to_push);
                startActivity(intent);
            }
        }
    }

    private void colorSettings() {
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
        guestEnter.setTextColor(Color.parseColor("#434242"));
        // The span is rebuilt from the plain toString text, so repeated calls from onResume leave
        // a single underline rather than stacking spans.
        SpannableString content = new SpannableString(guestEnter.getText().toString());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        guestEnter.setText(content);
        llBackgroundImage.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.pattern_1, null));

        toolbar.setBackgroundColor(Color.parseColor(color));

        guestEnter.setVisibility(View.VISIBLE);
        btnGetAjax.setTypeface(Typeface.createFromAsset(getAssets(), "ip.ttf"));
        etLogin.setTypeface(Typeface.createFromAsset(getAssets(), "ip.ttf"));
        etPassword.setTypeface(Typeface.createFromAsset(getAssets(), "ip.ttf"));
        textinputLogin.setTypeface(Typeface.createFromAsset(getAssets(), "ip.ttf"));
        textinputPass.setTypeface(Typeface.createFromAsset(getAssets(), "ip.ttf"));
        upperText.setTextColor(Color.BLACK);
        progressCounter.setTextColor(Color.BLACK);
        // The cast requires the button background to be a shape drawable; any other drawable
        // throws ClassCastException here.
        GradientDrawable bgShape = (GradientDrawable) btnGetAjax.getBackground();
        bgShape.setColor(Color.parseColor(color));
        btnGetAjax.setTextColor(Color.parseColor("#ffffff"));


        // SRC_IN keeps the field underline's shape but replaces its color with the stored icon
        // color. Color.parseColor throws IllegalArgumentException if the stored string is not a
        // valid color.
        etLogin.getBackground().setColorFilter(
                Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()),
                PorterDuff.Mode.SRC_IN);
        etPassword.getBackground().setColorFilter(
                Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * Builds the password reset dialog. The button labels are swapped: the positive button reads
     * cancel, and the negative button reads next and submits. Both get null listeners at build
     * time and are rewired in onShow. This keeps the dialog open when an email is rejected, since
     * only the replaced listeners decide what happens.
     */
    private void showEditTextDialog(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog_layout = inflater.inflate(R.layout.edit_text_dilog,
                (ViewGroup) findViewById(R.id.test));

        AlertDialog.Builder db = new AlertDialog.Builder(context);
        db.setView(dialog_layout);
        final EditText editText_mail = (EditText) dialog_layout.findViewById(R.id.et_mail);



        db.setMessage(getString(R.string.mail_login_text));
        db.setPositiveButton(getString(R.string.cancle),null);
        db.setNegativeButton(getString(R.string.next_login),null);

        final AlertDialog dialogRestorePass = db.create();

        TextView title = new TextView(context);
        title.setText(getString(R.string.enter_mail_login));
        title.setTextSize(22);
        title.setTextColor(Color.BLACK);
        title.setPadding(46,46,46,5);
        Typeface face = Typeface.createFromAsset(getAssets(), "ip.ttf");
        title.setTypeface(face);
        dialogRestorePass.setCustomTitle(title);

        // getButton returns the dialog's buttons only once the dialog is shown, so the listeners
        // are attached here.
        dialogRestorePass.setOnShowListener( new DialogInterface.OnShowListener()
        {

            @Override
            public void onShow(DialogInterface dialog)
            {
                TextView textView = (TextView) dialogRestorePass.findViewById(android.R.id.message);
                textView.setTextSize(18);
                // Message text uses the primary text color with its alpha set to 0.5 by
                // IconDrawableConstructor.addAlpha.
                textView.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorPrimaryText(), 0.5)));
                Typeface face = Typeface.createFromAsset(getAssets(), "ip.ttf");
                textView.setTypeface(face);
                Button btnOk=dialogRestorePass.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        // The positive button, labelled cancel, only closes the dialog.
                        dialogRestorePass.cancel();

                    }
                });

                Button btnCancel=dialogRestorePass.getButton(AlertDialog.BUTTON_NEGATIVE);

                btnCancel.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        String email = editText_mail.getText().toString();
                        email = editText_mail.getText().toString().trim();

                        String emailPattern = "[a-zA-Z0-9._+-]+@[a-zA-Z0-9._+-]+\\.+[a-zA-Z0-9._+-]+";

                        // A rejected address shows a toast and returns without closing the dialog,
                        // so the user can correct it.
                        if (!(email.matches(emailPattern) && email.length() > 0)){
                            Toast.makeText(getApplicationContext(),getString(R.string.invalid_email),Toast.LENGTH_SHORT).show();
                            return;
                        }


                        // The trimmed email and the dialog are handed to the reset task; this
                        // listener never closes the dialog itself.
                        new ResetMemberPasswordRetrofit(email,getApplicationContext(),dialogRestorePass).execute();

                    }
                });
            }
        });


        dialogRestorePass.show();



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_pass:

                showEditTextDialog(LoginActivity.this);

                break;
            case R.id.get_ajax:
                // The keyboard is hidden before the login starts, so it does not cover the
                // progress views.
                InputMethodManager immAjax = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                immAjax.hideSoftInputFromWindow(btnGetAjax.getWindowToken(), 0);
                runUpdate(false);
                break;
            case R.id.guest_enter:

                InputMethodManager immGuest = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                immGuest.hideSoftInputFromWindow(btnGetAjax.getWindowToken(), 0);
                runUpdate(true);
                break;
            // The form is hidden and the fragment is added to the contentMain container with a
            // back stack entry. Back then pops it, and onBackPressed restores the form.
            case R.id.show_info:
                mLoginFormView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentMain, about)
                        .addToBackStack("myStack")
                        .commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Handles Enter and DPAD center on key-down only. In the login field the key moves focus to
     * the password field. In the password field it clicks the login button, which runs the same
     * path as a tap. Both key-down events are consumed. Key-up and any other keys return false, so
     * the default handling still applies to them.
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (i) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (view.getId() == etLogin.getId()) {
                        etPassword.requestFocus();
                    }
                    if (view.getId() == etPassword.getId()) {
                        btnGetAjax.performClick();
                    }
                    return true;
                default:
                    break;
            }
        }
        return false;
    }




}
