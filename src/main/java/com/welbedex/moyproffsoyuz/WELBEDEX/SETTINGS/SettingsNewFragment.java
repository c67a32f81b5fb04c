/*
 * Inflates the settings layout, sets the activity's toolbar, and wires each control to
 * MyPreferenceManager. Each control is first set from the stored value and only then given its
 * listener, so the initial setup writes nothing. The font and language listeners save a new value
 * only when it differs from the stored one, then recreate the activity. The about row swaps in
 * another fragment on the back stack.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.Helpers.LocaleHelper;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.MyPreferenceManager;
import com.welbedex.moyproffsoyuz.Helpers.TextView.FontStyle;
import com.welbedex.moyproffsoyuz.Helpers.VersionHelper;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.Internet.SwitchPushRetrofit;

/**
 * Settings section: push on/off (kept, then sent with SwitchPushRetrofit), font style and language
 * (both re-create the activity so the theme and resources take them), the app and server
 * versions, and the about page.
 */
public class SettingsNewFragment extends AbstractFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        final MyPreferenceManager prefs = MyApplication.getInstance().getPrefManager();
        // Uses MainActivity's static toolbar views, so the fragment must be shown inside
        // MainActivity after those views exist.
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(R.string.settings);

        Switch swPush = view.findViewById(R.id.sw_push);
        // Checked before the listener is attached, so restoring the stored value neither saves nor
        // sends anything.
        swPush.setChecked(prefs.getPushSwitch());
        swPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setPushSwitch(isChecked);
                // Each toggle saves first and then starts a new task. That task reads the
                // just-saved value, so quick toggles send one request per change.
                new SwitchPushRetrofit(getContext()).execute();
            }
        });

        RadioGroup rgFont = view.findViewById(R.id.rg_font_style);
        // The two arrays are parallel: index i pairs a button with a style, e.g. index 1 pairs
        // rb_font_medium with FontStyle.Medium.
        final int[] fontIds = {R.id.rb_font_small, R.id.rb_font_medium, R.id.rb_font_large};
        final FontStyle[] styles = {FontStyle.Small, FontStyle.Medium, FontStyle.Large};
        // Requires the stored style to be one of the three. indexOf returns -1 for any other
        // value, and fontIds[-1] then throws.
        rgFont.check(fontIds[java.util.Arrays.asList(styles).indexOf(prefs.getFontStyle())]);
        rgFont.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < fontIds.length; i++) {
                    // Checking the button of the style already stored does nothing. Only a real
                    // change saves and recreates the activity.
                    if (fontIds[i] == checkedId && prefs.getFontStyle() != styles[i]) {
                        prefs.setFontStyle(styles[i]);
                        getActivity().recreate();
                    }
                }
            }
        });

        RadioGroup rgLanguage = view.findViewById(R.id.rg_language);
        // Any stored language other than "ru" checks the English button.
        rgLanguage.check(prefs.getLanguage().equals("ru") ? R.id.rb_language_ru : R.id.rb_language_en);
        rgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String language = checkedId == R.id.rb_language_ru ? "ru" : "en";
                // Order matters: save the language, set the locale on the application context,
                // then recreate, so the new activity loads resources in that language.
                if (!language.equals(prefs.getLanguage())) {
                    prefs.addLanguage(language);
                    new LocaleHelper().setLocale(language, getActivity().getApplicationContext());
                    getActivity().recreate();
                }
            }
        });

        TextView tvVersion = view.findViewById(R.id.tv_version);
        // Shows the installed app version next to the server version kept in preferences,
        // formatted by the settings_version string.
        tvVersion.setText(getString(R.string.settings_version, VersionHelper.getVersion(getContext()), prefs.getVersionFromServer()));

        view.findViewById(R.id.tv_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commitAllowingStateLoss lets the swap run even after the activity saved its
                // state. Adding to the back stack makes Back return to settings.
                MainActivity.fragmentManager.beginTransaction().replace(R.id.contentMain, new About_us_fragment())
                        .addToBackStack("myStack").commitAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public String getName() {
        return "SettingsNewFragment";
    }
}
