/*
 * Builds a contacts and info screen. onCreateView inflates the layout, binds and colors the
 * contact labels, fills a RecyclerView with three AboutObject rows and wires the clickable labels
 * to this fragment. Label clicks reach onClick, which branches on the view id and starts a dialer,
 * mail chooser, browser or messenger intent, or shows the offer dialog. Phone clicks inside the
 * list come back through onItemClick. Which host activity's static app-bar views get changed
 * depends on the foreground activity, and the scroll view is shared through
 * LoginActivity.tempRecycler until onDestroyView clears it.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.Adapter.AboutAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.Adapter.AboutObject;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.PhoneHelper;
import com.welbedex.moyproffsoyuz.LoginActivity;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the contact labels and as the adapter's item listener, so
 * every user action on this screen funnels into onClick or onItemClick below.
 */
public class About_us_fragment extends AbstractFragment implements View.OnClickListener , AboutAdapter.OnItemClickListener  {


    /**
     * Bound in onCreateView and rebound on each new view creation, so these refer to the current
     * view hierarchy only between onCreateView and onDestroyView.
     */
    RecyclerView recyclerView;
    LinearLayout LinearLayout_in_about_us;
    ImageView welbedexSetting;
    TextView post, post_about, offer;
    NestedScrollView nestedScroll_in_settings;
    LinearLayout linearLayout_in_about_main;


    /**
     * Each clickable label is both display and data source: onClick reads the phone number,
     * address or site back from its text, so changing the layout text changes where the intent
     * goes.
     */
    private TextView textContactPhone;        // телефон компании
    private TextView textContactEmail;        // email компании
    private TextView textContactFacebook;
    private TextView textContactInstagram;
    private TextView textContactHttp;
    private TextView textContactViber;
    private TextView textContactWhatsapp;
    private TextView textContactTelegram;
    private TextView textContactManagmentPhonePavel;
    private TextView textContactManagmentEmailPavel;
    private TextView textContactManagmentSkypePavel;
    private TextView textContactManagmentPhoneIvan;
    private TextView textContactManagmentEmailIvan;
    private TextView textContactNamePavel;
    private TextView textContactPositionPavel;
    private TextView textContactNameIvan;
    private TextView textContactPositionIvan;
    private TextView textContactPositionManager;
    private TextView textContactPositionSupport;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching here as well would add it twice.
        View view = inflater.inflate(R.layout.setting_about_as, container, false);


         // фраг так же может быть вызван из LoginActivity.java
        textContactPhone = ((TextView) view.findViewById(R.id.contact_phone));                                  // телефон компании
        textContactEmail = ((TextView) view.findViewById(R.id.contact_email));
        textContactFacebook = ((TextView) view.findViewById(R.id.contact_facebook));
        textContactInstagram = ((TextView) view.findViewById(R.id.contact_instagram));
        textContactHttp = ((TextView) view.findViewById(R.id.contact_http));
        textContactWhatsapp = ((TextView) view.findViewById(R.id.contact_whatsapp));
        textContactViber = ((TextView) view.findViewById(R.id.contact_viber));
        textContactTelegram = ((TextView) view.findViewById(R.id.contact_telegram));
        textContactManagmentPhonePavel = ((TextView) view.findViewById(R.id.contact_managment_phone_pavel));
        textContactManagmentEmailPavel = ((TextView) view.findViewById(R.id.contact_managment_email_pavel));
        textContactManagmentSkypePavel = ((TextView) view.findViewById(R.id.contact_managment_skype_pavel));
        textContactManagmentPhoneIvan = ((TextView) view.findViewById(R.id.contact_managment_phone_ivan));
        textContactManagmentEmailIvan = ((TextView) view.findViewById(R.id.contact_managment_email_ivan));
        textContactNamePavel = ((TextView) view.findViewById(R.id.contactNamePavel));
        textContactPositionPavel = ((TextView) view.findViewById(R.id.contactPositionPavel));
        textContactNameIvan = ((TextView) view.findViewById(R.id.contactNameIvan));
        textContactPositionIvan = ((TextView) view.findViewById(R.id.contactPositionIvan));
        textContactPositionManager = ((TextView) view.findViewById(R.id.contactManagment));
        textContactPositionSupport = ((TextView) view.findViewById(R.id.contactSupport));

        /** в зависимости от того, какая активити сейчас сверху, настраиваем appBar*/
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The first in the list of RunningTasks is always the foreground task.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        // getRunningTasks(1) asks for at most one task and get(0) takes it as the foreground one;
        // topActivity is the activity currently on top of that task.
        ComponentName cn = foregroundTaskInfo.topActivity;


        // Matches on the fully qualified class name, and any other top activity falls to the else
        // branch, which touches LoginActivity's static view, so the only other expected host is
        // LoginActivity.
        if (cn.getClassName().equals(MainActivity.class.getName())) {
            MainActivity.logo_in_app_bar.setVisibility(View.GONE);
            MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
            MainActivity.toolbarTitle.setText(R.string.developers);
        } else {
            LoginActivity.info.setVisibility(View.GONE);
        }




        /** это ф-ция, которая предотвращает уничтожение фрагмента при смене ориентации*/
        setRetainInstance(true);







        // Three rows in fixed display order, each built from five strings, with an empty string
        // where a row has no value for that slot.
        ArrayList<AboutObject> aboutObjects = new ArrayList<>();
        aboutObjects.add(new AboutObject("Support service", "", "mob.: +7 800 000-00-00", "www.company.example", "skype:dev.director"));
        aboutObjects.add(new AboutObject("Development Director", "Alex Doe | Алекс Доу", "mob.: +7 900 000 00 01", "dev.director@company.example",""));
        aboutObjects.add(new AboutObject("Technical Director", "Peter Roe / Пётр Роу", "mob.: +7 900 000 00 02", "tech.director@company.example",""));




        LinearLayout_in_about_us = ((LinearLayout) view.findViewById(R.id.linearLayout_in_about_us));
        linearLayout_in_about_main = ((LinearLayout) view.findViewById(R.id.linearLayout_in_about_main));
        nestedScroll_in_settings = ((NestedScrollView) view.findViewById(R.id.nestedScroll_in_settings));
        welbedexSetting = ((ImageView) view.findViewById(R.id.welbedexSetting));
        recyclerView = ((RecyclerView) view.findViewById(R.id.recyclerAbout));
        post = ((TextView) view.findViewById(R.id.post));
        post_about = ((TextView) view.findViewById(R.id.post_about));
        offer = ((TextView) view.findViewById(R.id.offer));

        post.setTextColor(Color.BLACK);

        // Hands this fragment's scroll view to LoginActivity through a static field, so that field
        // points at the views of the most recent onCreateView call until that view is destroyed.
        LoginActivity.tempRecycler = nestedScroll_in_settings;

        // The background color is stored as a string in preferences and parsed here;
        // Color.parseColor throws IllegalArgumentException if the stored text is not a recognised
        // color format.
        linearLayout_in_about_main.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        post_about.setTextColor(getResources().getColor(R.color.color_primary_sib));


        // The layout manager is set before the adapter so the RecyclerView can lay out rows as
        // soon as it has data.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AboutAdapter aboutAdapter = new AboutAdapter(getContext(), aboutObjects);
        // Registering this fragment routes row clicks to onItemClick, where only phone views are
        // acted on.
        aboutAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(aboutAdapter);

        SpannableString offert = new SpannableString(getContext().getString(R.string.offert));
        // The span runs from 0 to the full length, so the whole offer text is underlined; flag 0
        // applies no special span behaviour.
        offert.setSpan(new UnderlineSpan(), 0, offert.length(), 0);

        offer.setText(offert);

        offer.setTextColor(getResources().getColor(R.color.color_primary_sib));
        offer.setOnClickListener(this);

        textContactManagmentSkypePavel.setTextColor(Color.BLACK);
        textContactPhone.setTextColor(Color.BLACK);
        textContactEmail.setTextColor(Color.BLACK);
        textContactFacebook.setTextColor(Color.BLACK);
        textContactInstagram.setTextColor(Color.BLACK);
        textContactHttp.setTextColor(Color.BLACK);
        textContactTelegram.setTextColor(Color.BLACK);
        textContactViber.setTextColor(Color.BLACK);
        textContactWhatsapp.setTextColor(Color.BLACK);
        textContactManagmentPhonePavel.setTextColor(Color.BLACK);
        textContactManagmentEmailPavel.setTextColor(Color.BLACK);
        textContactManagmentPhoneIvan.setTextColor(Color.BLACK);
        textContactManagmentEmailIvan.setTextColor(Color.BLACK);
        textContactNamePavel.setTextColor(Color.BLACK);
        textContactPositionPavel.setTextColor(Color.BLACK);
        textContactNameIvan.setTextColor(Color.BLACK);
        textContactPositionIvan.setTextColor(Color.BLACK);
        // The two section headings get a fixed accent color instead of black, which sets them
        // apart from the contact lines.
        textContactPositionManager.setTextColor(Color.parseColor("#009296"));
        textContactPositionSupport.setTextColor(Color.parseColor("#009296"));

        // Only these thirteen labels get a click listener; names, positions and headings stay
        // inert and never reach onClick.
        textContactPhone.setOnClickListener(this);                              // клик по телефону компании
        textContactEmail.setOnClickListener(this);                              // клик по почте компании
        textContactFacebook.setOnClickListener(this);
        textContactInstagram.setOnClickListener(this);
        textContactHttp.setOnClickListener(this);
        textContactTelegram.setOnClickListener(this);
        textContactViber.setOnClickListener(this);
        textContactWhatsapp.setOnClickListener(this);
        textContactManagmentPhonePavel.setOnClickListener(this);
        textContactManagmentEmailPavel.setOnClickListener(this);
        textContactManagmentSkypePavel.setOnClickListener(this);
        textContactManagmentPhoneIvan.setOnClickListener(this);
        textContactManagmentEmailIvan.setOnClickListener(this);

        return view;




    }


    @Override
    public void onDestroyView() {
        // Identity check: if a newer instance has already published its own scroll view, the
        // static field points there and is left alone; only this fragment's own reference is
        // cleared, so LoginActivity does not keep a destroyed view.
        if (LoginActivity.tempRecycler == nestedScroll_in_settings) {
            LoginActivity.tempRecycler = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getName() {
        // Returns a fixed string that differs from the class name; any code keyed on getName sees
        // this value for this screen.
        return "SettingsNewFragment";
    }




    // клик по кнопкам на contact page
    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id; ids that match no case fall through the switch and
        // do nothing.
        switch (view.getId()) {

            // ACTION_DIAL opens the dialer with the number filled in and the user still confirms,
            // so no call permission is needed; the SIM check decides between dialing and a toast.
            case R.id.contact_managment_phone_pavel:
                // проверяем, возможен ли телефонный звонок
                if (isTelephonyEnabled()) {
                    // The number is the label's full visible text, so any prefix shown in the
                    // label also ends up after "tel:".
                    String number = textContactManagmentPhonePavel.getText().toString(); // получаем номер телефона
                    Intent intentPhonePavel = new Intent(Intent.ACTION_DIAL); // создаем intent
                    intentPhonePavel.setData(Uri.parse("tel:" + number)); // задаем данные для intent
                    startActivity(intentPhonePavel); // стартуем activity
                } else {
                    Toast t = Toast.makeText(getContext(), "You can not call", Toast.LENGTH_SHORT);
                    t.show();
                }
                break;
            case R.id.contact_managment_email_pavel:


                String emailPavel = textContactManagmentEmailPavel.getText().toString();

                // Uri.fromParts puts the address in the scheme-specific part and escapes it, and
                // ACTION_SENDTO with the mailto scheme is matched only by apps that handle mail.
                Intent intentEmailPavel = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",emailPavel, null));

                try {
                    // The chooser shows a picker on every click; when nothing can handle the
                    // intent, the ActivityNotFoundException below turns into a toast.
                    startActivity(Intent.createChooser(intentEmailPavel, "Send mail..."));

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast t = Toast.makeText(getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT);
                    t.show();
                }

                break;

            case R.id.contact_managment_skype_pavel:

                try {

                    // The target comes from a fixed URI with a chat query, not from the displayed
                    // label, so editing the label text does not change where this opens.
                    Intent sky = new Intent("android.intent.action.VIEW");

                    //  "skype:" - здесь логин skype

                    sky.setData(Uri.parse("skype:dev.director?chat"));

                    startActivity(sky);

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast t = Toast.makeText(getContext(), "У вас не установлен Skype", Toast.LENGTH_SHORT);
                    t.show();
                }
                break;

            // Same flow as the first manager's phone case, reading the second manager's label
            // instead.
            case R.id.contact_managment_phone_ivan:
                // проверяем, возможен ли телефонный звонок
                if (isTelephonyEnabled()) {
                    String number = textContactManagmentPhoneIvan.getText().toString(); // получаем номер телефона
                    Intent intentPhoneIvan = new Intent(Intent.ACTION_DIAL); // создаем intent
                    intentPhoneIvan.setData(Uri.parse("tel:" + number)); // задаем данные для intent
                    startActivity(intentPhoneIvan); // стартуем activity
                } else {
                    Toast t = Toast.makeText(getContext(), "You can not call", Toast.LENGTH_SHORT);
                    t.show();
                }
                break;
            case R.id.contact_managment_email_ivan:


                // Same mail flow as above, using the second manager's address label as the
                // recipient.
                String emailIvan = textContactManagmentEmailIvan.getText().toString();

                Intent intentEmailIvan = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",emailIvan, null));

                try {
                    startActivity(Intent.createChooser(intentEmailIvan, "Send mail..."));

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast t = Toast.makeText(getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT);
                    t.show();
                }

                break;






            // Same dial flow as the manager phones, using the company phone label.
            case R.id.contact_phone:
            // проверяем, возможен ли телефонный звонок
            if (isTelephonyEnabled()) {
                String number = textContactPhone.getText().toString(); // получаем номер телефона
                Intent intent = new Intent(Intent.ACTION_DIAL); // создаем intent
                intent.setData(Uri.parse("tel:" + number)); // задаем данные для intent
                startActivity(intent); // стартуем activity
            } else {
                Toast t = Toast.makeText(getContext(), "You can not call", Toast.LENGTH_SHORT);
                t.show();
            }
            break;
            case R.id.contact_email:


                String email = textContactEmail.getText().toString();

                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",email, null));

                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast t = Toast.makeText(getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT);
                    t.show();
                }

                break;

            case R.id.contact_facebook:
                String facebook = textContactFacebook.getText().toString();


                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www." + facebook));

                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast t = Toast.makeText(getContext(), "There are no browsers", Toast.LENGTH_SHORT);
                    t.show();
                }

                break;

            case R.id.contact_instagram:

                String instagram = textContactInstagram.getText().toString();

                Intent iInstagram = new Intent(Intent.ACTION_VIEW);
                iInstagram.setData(Uri.parse("http://www." + instagram));

                try {
                    startActivity(iInstagram);
                } catch (ActivityNotFoundException e) {
                    Toast t = Toast.makeText(getContext(), "There are no browsers", Toast.LENGTH_SHORT);
                    t.show();
                }
                break;

            case R.id.contact_http:

                String http = textContactHttp.getText().toString();

                Intent intentHttp = new Intent(Intent.ACTION_VIEW);
                // Nothing is prepended here, so the label text must already be a complete URI with
                // its scheme for a browser to match it.
                intentHttp.setData(Uri.parse("" + http));

                try {
                    startActivity(intentHttp);
                } catch (ActivityNotFoundException e) {
                    Toast t = Toast.makeText(getContext(), "There are no browsers", Toast.LENGTH_SHORT);
                    t.show();
                }
                break;

            case R.id.contact_whatsapp:

                try {
                    // A fixed https link that ignores the label text; since any browser can also
                    // handle https, the toast appears only when no app at all accepts the intent.
                    Intent intentWhatsapp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/70000000000"));
                    startActivity(intentWhatsapp);

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast t = Toast.makeText(getContext(), "У вас не установлен Whatsapp", Toast.LENGTH_SHORT);
                    t.show();
                }

                break;


            case R.id.contact_viber:

                try {
                    // Uses a custom scheme that only an app registered for it can handle, so
                    // without such an app startActivity throws and the toast is shown.
                    Intent intentViber = new Intent(Intent.ACTION_VIEW, Uri.parse("viber://chat?number=70000000000"));
                    startActivity(intentViber);

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast t = Toast.makeText(getContext(), "У вас не установлен Viber", Toast.LENGTH_SHORT);
                    t.show();
                }

                break;



            case R.id.contact_telegram:


                try {
                    // A fixed https link like the WhatsApp case, so a browser can handle it when
                    // the messenger app is absent.
                    Intent intentTelegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_contact"));
                    startActivity(intentTelegram);

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast t = Toast.makeText(getContext(), "У вас не установлен Telegram", Toast.LENGTH_SHORT);
                    t.show();
                }

                break;

            case R.id.offer:

                // The dialog content comes from its own layout, inflated with no parent because
                // AlertDialog supplies the container.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.offer_dialog, null);
                dialogBuilder.setView(dialogView);

                TextView text = dialogView.findViewById(R.id.tv_name);
                TextView ok = dialogView.findViewById(R.id.ok);


                // Declared final so the anonymous OK listener below can capture it and close this
                // same dialog.
                final AlertDialog alertDialog = dialogBuilder.create();

                // The visible display frame is the window area not covered by system bars, and its
                // size is the base for scaling the dialog below.
                Rect displayRectangle = new Rect();
                Window window = getActivity().getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                text.setTextColor(ContextCompat.getColor(getContext(), R.color.color_offer));
                // The OK button takes the primary color stored in preferences, parsed the same way
                // as the section background.
                ok.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));


                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancel() closes the dialog as if the user had backed out of it.
                        alertDialog.cancel();
                    }
                });


                alertDialog.show();
                // The size is set after show(), once the dialog window has been set up, so the
                // values are not replaced. Example: a 1080 x 1920 frame gives (int)(1080 * 0.85) =
                // 918 wide and (int)(1920 * 0.65) = 1248 high, and the casts truncate any
                // fraction.
                alertDialog.getWindow().setLayout((int)(displayRectangle.width() * 0.85f), (int)(displayRectangle.height() * 0.65f));


                break;
        }

    }


    // метод проверяет, может ли телефон выполнять звонки - if - 5
    private boolean isTelephonyEnabled(){
        // A null TelephonyManager is treated as "cannot call" by the check below instead of
        // throwing.
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts: an absent, locked or unknown SIM gives false, so the phone
        // cases show the "You can not call" toast.
        return tm != null && tm.getSimState()==TelephonyManager.SIM_STATE_READY;
    }

    @Override
    public void onItemClick(View currentView, String phone) {

        // Only clicks on the row's phone view are handled, and the phone string comes from the
        // adapter rather than from a label in this fragment.
        if (currentView.getId() == R.id.tv_phone) {
            // A new PhoneHelper is created on every click, bound to the current activity, and the
            // call dialog is shown for the passed number.
            PhoneHelper helper = new PhoneHelper(getActivity());
            helper.showCallDialog(phone);
        }
    }


}
