/*
 * Hosts the app's single content area, R.id.contentMain, and switches it between screens picked
 * from the navigation drawer, the toolbar icons and the drawer header. onCreate applies the saved
 * font theme and event colours, finds the views and stores them in static fields, and calls init
 * to style them and attach the presenters. It then puts a MainFragment at the root with an emptied
 * back stack. A drawer item maps to a stored section whose type string menuClicker turns into a
 * fragment; that fragment replaces the content and is pushed onto the "myStack" back stack. The
 * views, the FragmentManager and menuClicker are static, so other code can navigate and refresh
 * the header without a reference to the activity, but only after onCreate has filled them.
 */
package com.welbedex.moyproffsoyuz;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.EmptyFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Model.ModelMembersOll;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Presenter.PresenterAsynTask;
import com.welbedex.moyproffsoyuz.WELBEDEX.CALENDAR.Fragments.CalendarFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Fragments.CategoryFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Fragments.ChatRoomFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.Cloud.CloudFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Fragments.MaterialFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Fragments.GalleryFragmentMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Fragments.InfoFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.Fragments.InterviewFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.Fragments.MagazineFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Fragments.MagazineOnLineFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelEvent;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelOnePDF;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Presenter.PresenterMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.View.MainActivityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_FOR_QUESTION.Fragments.QuestionToMembers;
import com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_LIST.Fragments.MemberListFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Fragments.ListOfAllMultiVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Fragments.P2pChatListFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.GetP2PRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.PptOrPdfHelper;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Fragments.ProfileFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Fragments.ProfileFragmentEdit;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments.ProgramsFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Fragments.PushHistoryFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.QR.QrReaderActivity;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Fragments.QuizFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Fragments.MainRatingFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Fragments.CompanySectionFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.SettingsNewFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.Search.Fragment.SearchFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Fragments.TournamentFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.Three_D.FragmentThreeD;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Fragments.UserGalleryFragmentMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.VideoFragmentMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Fragments.ListOfAllVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Fragments.WeatherFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.YouTube.Fragments.YouTubeListFragment;
import com.welbedex.moyproffsoyuz.Helpers.BadgeHelper;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.LocaleHelper;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.PresenterStore;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.Objects.AllInfoForOneMemberObject;
import com.welbedex.moyproffsoyuz.Objects.ColorSettings;
import com.welbedex.moyproffsoyuz.Objects.DocObject;
import com.welbedex.moyproffsoyuz.Objects.SectionObject;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;
import com.welbedex.moyproffsoyuz.API.CommentStatusRequest;
import com.welbedex.moyproffsoyuz.API.RetrofitInstanceKt;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Serves as the listener both for drawer item selection and for clicks on the toolbar and header
 * views registered in onCreate and init. It dispatches on the menu item id or the view id.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Used as the fragment tag when the toolbar p2p icon opens P2pChatListFragment in onClick.
     */
    public static final String TAG_MAIN_ACTIVITY = "tag main activity";
    /**
     * Static so that the static menuClicker can commit transactions. It is reassigned in every
     * onCreate, so it always belongs to the most recently created instance.
     */
    public static FragmentManager fragmentManager;
    DrawerLayout drawer;
    /**
     * This and the other static view fields let static helpers such as RenderNavMemu,
     * infoVisibility, fabClick and menuClicker reach the layout. They stay null until onCreate has
     * run, and afterwards they point at the newest instance's views.
     */
    public static TextView membersName;
    AppBarLayout appBarLayout;
    public static CircleImageView membersImage;
    public static ImageView notification;
    public static ImageView profile;
    public static BadgeView badge_push_p2p;
    public static ImageView img_p2p;
    public static ImageView img_add_p2p;
    public static BadgeView badge_push;
    public static Toolbar toolbar;
    public static TextView toolbarTitle;
    public static ImageView info;
    public static RelativeLayout info_layout;
    public static ImageView img_qr;
    public static ImageView logo_in_app_bar;
    public static ImageView btn_back;
    public static FloatingActionButton fab;
    public static RelativeLayout rl_qr_scanner, rl_search, rl_calendar;
    public static ImageView img_search, img_calendar, img_calendar_badge;
    public static MainFragment menu;
    public static TextView tv_qr_name, tv_search, tv_calendar;
    public static NavigationView navigationView;
    LinearLayout nav_header_layout;
    /**
     * Read only by fabClick, which scrolls it back to the top. This class never assigns it; while
     * it is null, a fab click just hides the button.
     */
    public static View Temprecycler;

    /**
     * Static. They are read from the launching intent's extras in onCreate, and cleared when the
     * intent carries no extras.
     */
    public static boolean go_to_search, go_to_push, go_to_settings;
    /**
     * Message and title of the dialog that InfoButtonClick shows; infoVisibility shows the info
     * icon only when the description is non-empty.
     */
    public static String desdriptionInfo = "";
    public static String titleInfo = "";
    /**
     * Fixed menu item ids: -1 for settings, 0 for push history and -2 for p2p. They are handed to
     * MainActivityView and compared against the selected item id in onNavigationItemSelected.
     */
    private static int Id_setting = -1;
    public static int Id_pushHistory = 0;
    public static int Id_p2p = -2;
    public static ArrayList<AsyncTask> asyncTaskArrayList = new ArrayList<>();
    IconDrawableConstructor iconDrawableConstructor;

    public static LinearLayout ll_background_image;
    public static ImageView nav_header_logo;
    public static RelativeLayout profileRl;

    /**
     * Replaced in onCreate by the sections stored in DB.mDB for the current data.
     */
    ArrayList<SectionObject> sections = new ArrayList<>();
    ModelMain modelMain;
    ModelEvent modelEvent;


    PresenterAsynTask presenterAsynTask;
    PresenterMain presenterMain;

    MainActivityView mainActivityView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with onResume, which registers the activity again, and onPause, which clears it;
        // the application object therefore holds this activity only while it is in the foreground.
        MyApplication.setCurrentActivity(this);

        fragmentManager = getSupportFragmentManager();

        // The font style resource comes from preferences, and applyStyle with force=true overrides
        // values the manifest theme already set.
        int resId = MyApplication.getInstance().getPrefManager().getFontStyle().getResId();
        this.getTheme().applyStyle(resId, true);

        setContentView(R.layout.activity_main);

        iconDrawableConstructor = new IconDrawableConstructor(this);
        modelMain = new ModelMain();
        modelEvent = new ModelEvent();
        sections = modelMain.getSection(getBaseContext(), DB.mDB);
        //Инициализация view
        logo_in_app_bar = findViewById(R.id.logo_in_app_bar);
        img_add_p2p = findViewById(R.id.img_add_p2p);
        btn_back = findViewById(R.id.showMainFragment);
        ll_background_image = findViewById(R.id.ll_background_image);
        notification = findViewById(R.id.notification);
        img_p2p = findViewById(R.id.p2p);
        profile = findViewById(R.id.profile);
        info = findViewById(R.id.showInfoInMainFragment);
        info_layout = findViewById(R.id.info_layout);

        drawer = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.app_bar);
        fab = findViewById(R.id.fab);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer has a single header layout at index 0; every header control below is looked
        // up inside it rather than in the activity layout.
        View headerview = navigationView.getHeaderView(0);

        nav_header_logo = headerview.findViewById(R.id.nav_header_logo);
        nav_header_layout = headerview.findViewById(R.id.ll_navigation_header);
        profileRl = headerview.findViewById(R.id.rl_profile);
        membersName = headerview.findViewById(R.id.tv_member_name);
        membersImage = headerview.findViewById(R.id.img_member);
        rl_qr_scanner = headerview.findViewById(R.id.rl_qr_scanner);
        tv_qr_name = headerview.findViewById(R.id.tv_qr_name);
        img_qr = headerview.findViewById(R.id.img_qr);

        rl_search = headerview.findViewById(R.id.rl_search);
        rl_calendar = headerview.findViewById(R.id.rl_calendar);
        tv_search = headerview.findViewById(R.id.tv_search);
        tv_calendar = headerview.findViewById(R.id.tv_calendar);
        img_search = headerview.findViewById(R.id.img_search);
        img_calendar = headerview.findViewById(R.id.img_calendar);
        img_calendar_badge = headerview.findViewById(R.id.img_calendar_badge);

        // The flags are reset to false when there are no extras, so a value left by an earlier
        // launch cannot survive into this one.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            go_to_push = bd.getBoolean("go_to_push", false);
            go_to_search = bd.getBoolean("go_to_search", false);
            go_to_settings = bd.getBoolean("go_to_settings", false);
        } else {
            go_to_push = false;
            go_to_search = false;
            go_to_settings = false;
        }

        // Whether the event takes comments on documents: ActivityShowPdf and ActivityPPT read it.
        RetrofitInstanceKt.getRetrofitInstance().getStatusComment(new CommentStatusRequest(String.valueOf(MyApplication.getInstance().getPrefManager().getEvent_id())))
                .subscribeOn(Schedulers.io())
                .subscribe(r -> getSharedPreferences("myPref", 0).edit().putBoolean("commentStatus", r.getData()).apply(), e -> { });

        // Copies the event's colour scheme into preferences, which the later Color.parseColor
        // calls read. If getColorSettings returns null, the NullPointerException is caught and the
        // preferences keep whatever colours they held before.
        try {
            ColorSettings colorSettings = modelEvent.getColorSettings(MyApplication.getInstance().getPrefManager().getEvent_id(), getApplicationContext(), DB.mDB);
            MyApplication.getInstance().getPrefManager().addColorIcon(colorSettings.getColor_icon());
            MyApplication.getInstance().getPrefManager().addColorPrimary(colorSettings.getColor_primary());
            MyApplication.getInstance().getPrefManager().addColorTextOnPrimary(colorSettings.getColor_text_on_primary());
            MyApplication.getInstance().getPrefManager().addColorPrimaryText(colorSettings.getColor_primary_text());
            MyApplication.getInstance().getPrefManager().addColorSeconderyText(colorSettings.getColor_secondary_text());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // init must run first because it creates the presenters and styles the views;
        // RenderNavMemu then fills the header name and photo.
        init();
        RenderNavMemu(this);
        menu = new MainFragment();
        // Each popBackStack(null, POP_BACK_STACK_INCLUSIVE) call asks for the whole stack to be
        // popped. The loop runs once per current entry, so any stack left from before is emptied
        // ahead of the root replace.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The root MainFragment is not added to the back stack. Back pressed on it therefore
        // reaches the activity's own handling instead of undoing a transaction.
        fragmentManager.beginTransaction().replace(R.id.contentMain, menu, "").commit();
        // Opened from a push notification: the push history is shown over the root screen, once
        // MainFragment has resumed (it clears the back stack when it resumes).
        if (go_to_push) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    menuClicker(null, Id_pushHistory, "push_history", getString(R.string.title_push_history), MainActivity.this, getString(R.string.description_push_history), "notification_sidebar");
                }
            });
        }

        // The greeting is shown on every launch while the first-login flag stays true;
        // showGreetingDialog clears the flag only when OK is pressed.
        if (MyApplication.getInstance().getPrefManager().getFirstLogined()) {
            showGreetingDialog();
        }

        // These three toolbar icons share onClick with the header controls registered in init.
        notification.setOnClickListener(this);
        img_p2p.setOnClickListener(this);
        profile.setOnClickListener(this);
    }

    /**
     * Styles the toolbar, status bar, fab and drawer header from the colours stored in
     * preferences. It then creates the presenters once and binds presenterMain to a new
     * MainActivityView.
     */
    private void init() {
        setSupportActionBar(toolbar);
        appBarLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        info.setVisibility(View.GONE);
        img_add_p2p.setVisibility(View.GONE);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran above;
        // called before that, it would return null.
        getSupportActionBar().setElevation(0);
        // The title font is loaded from the ip.ttf file in the assets folder at every init call.
        toolbarTitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "ip.ttf"));
        info.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.info_inapp_sibur, null));
        //закрашиваем всё
        ll_background_image.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        //btn_back
        btn_back.setImageDrawable(SetIcon.SetIconConstructor(getApplicationContext(), MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowleft", R.drawable.icon_set_default__arrowleft, Constants.COLOR_TEXT_ON_PRIMARY_ICON));

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        }
        toolbar.setTitleTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.colorWhite));
        toolbar.setSubtitle("");
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        // The fab starts hidden; fabClick, onBackPressed, menuClicker and any drawer state change
        // also hide it.
        fab.setVisibility(View.GONE);
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary())));
        // The override runs on every drawer state change (dragging, settling or idle). It hides
        // the soft keyboard of whatever field had focus and hides the fab, so neither stays over
        // the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(drawer.getWindowToken(), 0);
                fab.hide();
            }
        };

        // syncState makes the toolbar's hamburger icon match the drawer's current open or closed
        // state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        tv_search.setTextColor(Color.BLACK);
        tv_calendar.setTextColor(Color.BLACK);
        // The search, calendar and QR icons are vector drawables tinted with the stored icon
        // colour through SRC_ATOP. The calendar badge drawable below is left untinted.
        VectorDrawableCompat search_icon = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.search, null);
        search_icon.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
        img_search.setImageDrawable(search_icon);
        VectorDrawableCompat img_calendar_d = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.calendar, null);
        img_calendar_d.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
        img_calendar.setImageDrawable(img_calendar_d);

        VectorDrawableCompat img_calendar_badge_d = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.notification, null);
        img_calendar_badge.setImageDrawable(img_calendar_badge_d);

        nav_header_logo.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        nav_header_layout.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        //qr
        VectorDrawableCompat iconDef = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.qr_scaner, null);
        iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
        img_qr.setImageDrawable(iconDef);

        rl_search.setOnClickListener(this);
        rl_calendar.setOnClickListener(this);
        rl_qr_scanner.setOnClickListener(this);
        nav_header_layout.setOnClickListener(this);
        profileRl.setOnClickListener(this);

        // The view receives the three fixed menu ids so it can build entries that
        // onNavigationItemSelected recognises.
        mainActivityView = new MainActivityView(this, navigationView, Id_setting, Id_pushHistory, Id_p2p);

        // The null checks keep a presenter from being created and subscribed twice if init runs
        // again on the same instance. presenterAsynTask watches RetrofitUp.ASYNC_TASK_URI, and
        // presenterMain watches both the section and event observer URIs.
        if (presenterAsynTask == null) {
            presenterAsynTask = new PresenterAsynTask(getApplication());
            presenterAsynTask.subscrible(RetrofitUp.ASYNC_TASK_URI);
        }
        if (presenterMain == null) {
            presenterMain = new PresenterMain(getApplication());
            presenterMain.subscrible(DownloadHelper.SECTION_OBSERVER_URI);
            presenterMain.subscrible(DownloadHelper.EVENTS_OBSERVER_URI);

        }
        // setView must precede create, so the presenter has a view to render into when it starts.
        presenterMain.setView(mainActivityView);
        presenterMain.create();
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only with the drawer closed does it pop the fragment
        // back stack or leave the activity. A NullPointerException, for example when fab is not
        // set, is caught and printed.
        try {
            fab.hide();
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wired to the toolbar back arrow. Clicks are disabled during a one-second Y-axis spin, and
     * onBackPressed runs once the spin ends, so repeated taps cannot trigger several back steps.
     */
    public void backButtonClick(View v) {
        v.setClickable(false);
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btn_back.getWindowToken(), 0);
        ObjectAnimator animation = ObjectAnimator.ofFloat(v, "rotationY", 0.0f, 360f);
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();
        // The listener is attached right after start(); this still works because the end callback
        // arrives a second later, when the listener is already in place.
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                try {
                    onBackPressed();
                    // Clickability is restored only after onBackPressed returns without an
                    // IllegalStateException.
                    v.setClickable(true);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Shows the text held in the static titleInfo and desdriptionInfo fields; the OK button only
     * dismisses the dialog.
     */
    public void InfoButtonClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(desdriptionInfo).setTitle(titleInfo);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Scrolls whatever view Temprecycler holds back to the top and hides the fab. Each supported
     * type uses its own smooth scroll call, and any other type only hides the button.
     */
    public void fabClick(View v) {
        fab.hide();
        if (Temprecycler instanceof NestedScrollView) {
            ((NestedScrollView) Temprecycler).smoothScrollTo(0,0);
        } else if (Temprecycler instanceof RecyclerView) {
            ((RecyclerView) Temprecycler).smoothScrollToPosition(0);
        } else if (Temprecycler instanceof GridView) {
            ((GridView) Temprecycler).smoothScrollToPosition(0, 0);
        } else if (Temprecycler instanceof SwipeRefreshLayout) {
            // For a SwipeRefreshLayout, the child with id recycler is tried first and then one
            // with id nestedScroll. The found child is cast to RecyclerView or NestedScrollView
            // respectively.
            View child = Temprecycler.findViewById(R.id.recycler);
            if (child == null) {
                child = Temprecycler.findViewById(R.id.nestedScroll);
                NestedScrollView recycler = (NestedScrollView) child;
                recycler.smoothScrollTo(0, 0);
            } else {
                RecyclerView recyclerView = (RecyclerView) child;
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();
        try {
            // The section is read before the id checks. A missing row or field shows up as a
            // NullPointerException, which is caught so the drawer still closes.
            SectionObject currentSection = modelMain.getSectionFromId(getApplicationContext(), DB.mDB, id);
            if (id == Id_pushHistory) {
                menuClicker(item, Id_pushHistory, "push_history", getResources().getString(R.string.title_push_history), getApplicationContext(), getResources().getString(R.string.description_push_history), "notification_sidebar");
            }
            if (id == Id_setting) {
                menuClicker(item, Id_setting, "setting", "test", getApplicationContext(), "Description", "settings");
            }
            if (id == Id_p2p) {
                menuClicker(item,Id_setting, "p2p", "test", getApplicationContext(), "Description", "p2p");
            } else {
                String type = currentSection.getType();
                int section_id = currentSection.getId();


                // Marks the section as no longer new before opening it; menuClicker then clears
                // the item's badge for most types.
                new ModelMain().addIS_NEW_IN_SECTION(section_id, 0,  this, DB.mDB);

                menuClicker(item, section_id, type, currentSection.getName(), getApplicationContext(), currentSection.getDescription(), currentSection.getIcon());

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        drawer.closeDrawer(GravityCompat.START);

        return true;
    }


    /**
     * Maps a section type string to the screen that shows it and commits it over R.id.contentMain.
     * Most types first reset the section's new flag in the database and remove the badge from
     * menuItem. It is static, so push handling in onCreate can call it with a null menuItem.
     */
    public static void menuClicker(MenuItem menuItem, int id, String typy, String title, Context context, String desdription, String icon) {

        Fragment fragment = null;
        String login = MyApplication.getInstance().getPrefManager().getLogin();
        ModelMembersOll model = new ModelMembersOll();
        // The member's event status is read before the switch for every type, although only the
        // p2p case uses it.
        String status = model.getMyInfo(context, DB.mDB).getMyStatusForEvent();

        Log.d("Alpha", typy);

        switch (typy) {
            case "programs":
                //выставляем, что секция уже открыта
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                // The programs screen is opened with this shared flag set to true before the
                // fragment is created.
                Constants.IS_SHOW_TODAY_PROGMAMS = true;
                fragment = ProgramsFragment.newInstance(title, id, desdription);
                break;
            case "magazines":
                //выставляем, что секция уже открыта
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = MagazineFragment.newInstance(title, id, desdription);
                break;
            case "magazines_online":
                //выставляем, что секция уже открыта
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = MagazineOnLineFragment.newInstance(title, id, desdription);
                break;
            // Settings, video_rating and push_history leave the section's new flag and badge
            // untouched.
            case "setting":
                fragment = new SettingsNewFragment();
                break;
            case "docs":
                //выставляем, что секция уже открыта
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = MaterialFragment.newInstance(title, id, desdription, icon);
                break;
            case "infos":
                //выставляем, что секция уже открыта
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = InfoFragment.newInstance(title, id, desdription);
                break;
            case "interview":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = InterviewFragment.newInstance(title, id, desdription);
                break;
            case "weathers":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = WeatherFragment.newInstance(title, id, desdription);
                break;
            case "three_d":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = FragmentThreeD.newInstance(title, id, desdription);
                break;
            case "video_rating":
                fragment = VideoFragmentMain.newInstance(title, id, desdription);
                break;
            case "photo_gallery":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = GalleryFragmentMain.newInstance(title, id, desdription);
                break;
            case "votes":
                fragment = ListOfAllVoting.newInstance(title, id, desdription, icon);
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                break;
            case "multi_votes":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = ListOfAllMultiVoting.newInstance(title, id, desdription, icon);
                break;
            case "chat":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = ChatRoomFragment.newInstance(title, id, desdription, icon);
                break;
            case "quiz_images":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = QuizFragment.newInstance(title, id, desdription);
                break;
            // A single-document section builds no fragment. The document row is loaded by section
            // id and opened through PptOrPdfHelper with its URL and public flag, and the method
            // returns before any fragment transaction.
            case "one_doc":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                //не создаем фрагмента
                DocObject docObject = new ModelOnePDF().getOneDoc(id, context, DB.mDB);
                PptOrPdfHelper.PptOrPdfHelper(context, title, docObject.getUrl(), desdription, docObject.get_public());
                return;
            case "tournament":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                Log.d("tournaments", "tournaments "+id);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = TournamentFragment.newInstance(title, id, desdription, icon);
                break;
            case "rating":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = MainRatingFragment.newInstance(title, id, desdription, icon);
                break;
            case "you_tube":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = YouTubeListFragment.newInstance(title, id, desdription);
                break;
            case "user_photo_gallery":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = UserGalleryFragmentMain.newInstance(title, id, desdription);
                break;
            case "list_members_for_questions":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = QuestionToMembers.newInstance(title, id, desdription);
                break;
            case "list_members_simple":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = MemberListFragment.newInstance(title, id, desdription);
                break;
            case "list_members_by_categories":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = CategoryFragment.newInstance(title, id, desdription, icon);
                break;
            case "list_members_by_companies":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                BadgeHelper.setupMessagesBadge(context, menuItem,false);
                fragment = CompanySectionFragment.newInstance(title, id, desdription, icon);
                break;
            case "push_history":
                fragment = PushHistoryFragment.newInstance(title, id, desdription);
                break;
            // Guest logins, compared against four spellings, get a toast and no navigation. Any
            // status other than "available" is refused as well. Otherwise the p2p data fetch
            // starts and the chat list opens; an exception such as a null status ends in the
            // no-status toast.
            case "p2p":
                try {
                    if (login.equals("guest") || login.equals("Guest") || login.equals("гость") || login.equals("Гость")) {
                        Toast.makeText(context, R.string.p2p_toast_for_guest, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (!status.equals("available")) {
                            Toast.makeText(context, R.string.p2p_members_not_available_toast, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            new GetP2PRetrofit(context).execute();
                            fragment = P2pChatListFragment.newInstance();
                            break;
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.profile_no_status_error, Toast.LENGTH_SHORT).show();
                    return;
                }
            // The word cloud resets the section's new flag but does not touch the menu badge.
            case "word_cloud":
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                fragment = CloudFragment.newInstance(title, id, desdription);
                break;
            // Any type not listed, including an empty string, opens an EmptyFragment showing the
            // no_data text.
            default:
                fragment = EmptyFragment.newInstance(context.getResources().getString(R.string.no_data));
                break;
        }
        fab.hide();
        try {
            // commitAllowingStateLoss lets navigation happen even after the activity state has
            // been saved. Each replace is pushed onto "myStack", so back returns to the previous
            // screen.
            fragmentManager.beginTransaction().replace(R.id.contentMain, fragment).addToBackStack("myStack").commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            //Без крашления
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenterMain.unsubscrible();
        PresenterStore.getInstance().unregisterAllPresenters();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper localeHelper = new LocaleHelper();
        localeHelper.setLocale(MyApplication.getInstance().getPrefManager().getLanguage(), getApplicationContext());

    }

    /**
     * Set by onRequestPermissionsResult when the camera permission is granted, and consumed once
     * by onResume.
     */
    boolean mShareCamera = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (mShareCamera) {
            mShareCamera = false;
            drawer.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(getApplicationContext(), QrReaderActivity.class);
            startActivity(intent);
        }
        MyApplication.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.setCurrentActivity(null);
    }


    /**
     * Greets the member by name on first login. Nothing is shown when the stored name is empty
     * after carriage returns are removed.
     */
    private void showGreetingDialog() {

        ModelMembersOll model = new ModelMembersOll();
        // Carriage returns are removed before the emptiness check, so a name made only of "\r"
        // counts as empty.
        String userName = model.getMemberName(getBaseContext(), DB.mDB).replace("\r", "");

        if (!userName.isEmpty()) {
            String greating = getResources().getString(R.string.greating_user_campus);

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            // Each run of line breaks becomes one space; for example "A\n\nB" turns into "A B",
            // followed by "!", a newline and the greeting text.
            String repl = userName.replaceAll("(\\r|\\n|\\r\\n)+", " ");
            String message = repl + "!\n" + greating;
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            // Only OK clears the first-login flag. If the dialog is dismissed
                            // another way, the flag stays true and onCreate shows the greeting
                            // again next time.
                            MyApplication.getInstance().getPrefManager().setFirstLogined(false);
                        }
                    });
            android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Fills the drawer header with the logged-in member's name and photo from the database. It
     * uses the static header views, so it must not run before onCreate has found them. It returns
     * without changes when no member row exists.
     */
    public static void RenderNavMemu(Context context) {

        AllInfoForOneMemberObject memberObject = new ModelMembersOll().getAllInfoForOneMembers(context, MyApplication.getInstance().getPrefManager().getMemberId(), false, DB.mDB);
        if (memberObject.getMembersObject() == null) {
            return;
        }

        membersName.setText(memberObject.getMembersObject().getFio());
        membersName.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));

        VectorDrawableCompat iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.default_member_in_search, null);
        iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
        membersImage.setBorderWidth(0);

        // The photo is loaded only when the URL is non-empty. The tinted default icon serves as
        // both placeholder and error image; with no photo, the image view keeps what it already
        // showed.
        if (!memberObject.getMembersObject().getPhoto().isEmpty()) {
            Picasso.get().load(memberObject.getMembersObject().getPhoto()).placeholder(iconDef).error(iconDef).into(membersImage);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 33: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mShareCamera = true;
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Static, so it can be called from outside the activity after desdriptionInfo changes; a null
     * or empty description hides the info icon.
     */
    public static void infoVisibility() {
        if (desdriptionInfo != null && !desdriptionInfo.isEmpty()) {
            info.setVisibility(View.VISIBLE);
        } else {
            info.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.profile:
                // The edit profile screen opens only when neither the stored password nor the
                // stored login equals "guest"; this check compares only the lower-case spelling.
                if (!MyApplication.getInstance().getPrefManager().getPassword().equals("guest") && !MyApplication.getInstance().getPrefManager().getLogin().equals("guest")) {

                    fragmentManager.beginTransaction().replace(R.id.contentMain, new ProfileFragmentEdit()).addToBackStack("myStack").commitAllowingStateLoss();
                }
                break;
            // Opens push history directly, without resetting any section flag or badge.
            case R.id.notification:
                fragmentManager.beginTransaction().replace(R.id.contentMain, PushHistoryFragment.newInstance(getResources().getString(R.string.title_push_history), Id_pushHistory, getResources().getString(R.string.description_push_history))).addToBackStack("myStack").commitAllowingStateLoss();
                break;
            case R.id.p2p:

                try {
                    ModelMembersOll model = new ModelMembersOll();

                    String status = model.getMyInfo(getApplicationContext(), DB.mDB).getMyStatusForEvent();

                    String login = MyApplication.getInstance().getPrefManager().getLogin();
                    if (login.equals("guest") || login.equals("Guest") || login.equals("гость") || login.equals("Гость")) {
                        Toast.makeText(getApplication().getBaseContext(), R.string.p2p_toast_for_guest, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Unlike menuClicker, which requires "available", this path refuses only
                        // "hidden" and "unavailable"; any other status value opens the chat list.
                        if (status.equals("hidden") || status.equals("unavailable")) {
                            Toast.makeText(getApplicationContext(), R.string.p2p_members_not_available_toast, Toast.LENGTH_SHORT).show();
                            return;

                        } else {
                            new GetP2PRetrofit(this).execute();
                            fragmentManager.beginTransaction().replace(R.id.contentMain, P2pChatListFragment.newInstance(), TAG_MAIN_ACTIVITY).addToBackStack("myStack").commitAllowingStateLoss();
                            break;
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(this, R.string.profile_no_status_error, Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.ll_navigation_header:
                // Puts a fresh MainFragment on the back stack with a plain commit. Unlike the
                // commitAllowingStateLoss calls, this throws if the activity state has already
                // been saved.
                fragmentManager.beginTransaction().replace(R.id.contentMain, new MainFragment(),"MainFragment").addToBackStack("myStack").commit();
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.rl_profile:
                // The member row is looked up again here, and without one the profile screen does
                // not open and the drawer stays open.
                AllInfoForOneMemberObject memberObject = new ModelMembersOll().getAllInfoForOneMembers(getApplicationContext(), MyApplication.getInstance().getPrefManager().getMemberId(), false, DB.mDB);
                if (memberObject.getMembersObject() != null) {
                    fragmentManager.beginTransaction().replace(R.id.contentMain, new ProfileFragment()).addToBackStack("myStack").commit();
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.rl_qr_scanner:
                // Without the camera permission, it is requested with code 33 and the scanner
                // starts later from onResume. With the permission, QrReaderActivity starts at
                // once.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            33);
                } else {
                    Intent intent = new Intent(getApplicationContext(), QrReaderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_search:
                fragmentManager.beginTransaction().replace(R.id.contentMain, SearchFragment.newInstance(false)).addToBackStack("myStack").commitAllowingStateLoss();
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.rl_calendar:
                fragmentManager.beginTransaction().replace(R.id.contentMain, CalendarFragment.newInstance()).addToBackStack("myStack").commit();
                drawer.closeDrawer(GravityCompat.START);
                break;
        }
    }
}
