/*
 * Provides a profile editing screen. onCreateView inflates the layout and calls init, which binds
 * the views, fills the fields from the stored member record, applies colors from the preference
 * manager and attaches text watchers. The watchers and setError share two static flags, so an
 * empty name or surname keeps its red error look after a failed save until the user types into it.
 * Tapping the bottom bar hides the keyboard and validates name, surname and phone, and it sends
 * the values through SendProfileTextRetrofit only when every check passes. setDefoltStyleEt and
 * setCursorColor are static styling helpers, the latter reaching into TextView internals by
 * reflection.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Model.ModelMembersOll;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Internet.SendProfileTextRetrofit;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Member;
import com.welbedex.moyproffsoyuz.R;

import java.lang.reflect.Field;

public class ProfileFragmentEdit extends AbstractFragment implements View.OnClickListener{

    public TextView tv_bio, tv_phone, tv_enter_patronymic, tv_save_change;
    /**
     * Set to true by the save handler when the field is empty and cleared once text is typed;
     * while true, the watcher leaves the red underline instead of turning it grey. Being static,
     * the flags are shared by every instance of this fragment.
     */
    static boolean swow_error_name = false;
    static boolean swow_error_surname = false;
    public EditText et_name, et_surname, et_patronymic, et_bio, et_phone;
    public LinearLayout ll_edit, bottom_ll;
    public TextView tv_surname, tv_name;
    private RelativeLayout rlRoot;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.profile_edit_fragment, container, false);
        // Keeps the fragment instance across configuration changes, so the field references are
        // set again by init on each new view.
        setRetainInstance(true);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        init(view);

        return view;
    }

    private void init(View view) {

        tv_bio = (TextView)view.findViewById(R.id.tv_bio);
        tv_phone = (TextView)view.findViewById(R.id.tv_phone);
        tv_enter_patronymic = (TextView)view.findViewById(R.id.tv_enter_patronymic);
        tv_save_change = (TextView)view.findViewById(R.id.tv_save_change);
        ll_edit = (LinearLayout)view.findViewById(R.id.ll_edit);
        rlRoot = (RelativeLayout)view.findViewById(R.id.ll_root);
        bottom_ll = (LinearLayout)view.findViewById(R.id.ll_bottom);
        tv_name = (TextView)view.findViewById(R.id.tv_name);
        tv_surname = (TextView)view.findViewById(R.id.tv_surname);
        et_surname = (EditText)view.findViewById(R.id.et_surname);
        et_name = (EditText)view.findViewById(R.id.et_name);
        et_patronymic = (EditText)view.findViewById(R.id.et_patronymic);
        et_phone = (EditText)view.findViewById(R.id.et_phone);
        et_bio = (EditText)view.findViewById(R.id.et_bio);
        // The fields are filled before the text watchers are attached further down, so these
        // setText calls do not trigger clickEdit.
        Member men = new ModelMembersOll().getMemberForProfile(getContext(),DB.mDB);
        et_name.setText(men.getName());
        et_surname.setText(men.getSurname());
        et_patronymic.setText(men.getPatronymic());
        et_phone.setText(men.getPhone_no());
        et_bio.setText(men.getDescription());

        // Colors come from preferences as strings for Color.parseColor, which throws
        // IllegalArgumentException on a value it cannot parse.
        bottom_ll.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        tv_save_change.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
        tv_bio.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        tv_phone.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        tv_enter_patronymic.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        tv_surname.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        tv_name.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));

        // setDefoltStyleEt picks a grey or primary underline from the current text, so it must run
        // after the fields were filled above; et_bio is styled separately below.
        setDefoltStyleEt(et_name, getContext());
        setDefoltStyleEt(et_surname, getContext());
        setDefoltStyleEt(et_surname, getContext());
        setDefoltStyleEt(et_patronymic, getContext());
        setDefoltStyleEt(et_phone, getContext());
        // Up to API 23 the root gets a plain white background; newer versions tint it with the
        // primary color at alpha 0x10, which is 16 of 255, giving a faint wash.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            rlRoot.setBackgroundResource(R.color.colorWhite);
        } else {
            VectorDrawableCompat proff_layout_bac = VectorDrawableCompat.create(getContext().getResources(), R.color.colorWhite, null);
            proff_layout_bac.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()), PorterDuff.Mode.SRC_ATOP);
            proff_layout_bac.setAlpha(0x10);
            rlRoot.setBackground(proff_layout_bac);
        }

        et_bio.setTextColor( Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText() ));
        // SRC_ATOP recolors the visible pixels of the existing background, which tints the
        // underline to the primary color.
        Drawable draw = et_bio.getBackground(); // get current EditText drawable
        draw.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()), PorterDuff.Mode.SRC_ATOP);
        et_bio.setBackground(draw);
        et_bio.setTypeface(Typeface.createFromAsset(getContext().getAssets() ,"ip.ttf"));

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field turns grey only when no save error is showing; after a failed
                // save the flag is true, so the red underline and hint stay.
                if(et_name.getText().toString().equals("") && !swow_error_name){
                    Drawable draw = et_name.getBackground(); // get current EditText drawable
                    draw.setColorFilter(Color.parseColor("#808080"), PorterDuff.Mode.SRC_ATOP);
                    et_name.setBackground(draw);
                }

                // Any non-empty text, whitespace included, restores the normal styling and ends
                // the error state for this field.
                if(!et_name.getText().toString().isEmpty()){

                    clickEdit(et_name);
                    swow_error_name = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_surname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(et_surname.getText().toString().isEmpty() && !swow_error_surname){
                    Drawable draw = et_surname.getBackground(); // get current EditText drawable
                    draw.setColorFilter(Color.parseColor("#808080"), PorterDuff.Mode.SRC_ATOP);
                    et_surname.setBackground(draw);
                }
                if(!et_surname.getText().toString().isEmpty()){

                    clickEdit(et_surname);
                    swow_error_surname = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change restyles the phone field, which also clears a red underline left by
                // failed phone validation.
                clickEdit(et_phone);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_edit.setOnClickListener(this);
        bottom_ll.setOnClickListener(this);
    }


    /**
     * Applies the normal editing look: primary text color, primary underline, the asset font, a
     * grey hint, and no error icon.
     */
    public void clickEdit(EditText tv){
        tv.setTextColor( Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText() ));
        Drawable draw = tv.getBackground(); // get current EditText drawable
        draw.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()), PorterDuff.Mode.SRC_ATOP);
        tv.setBackground(draw);
        tv.setTypeface(Typeface.createFromAsset(getContext().getAssets() ,"ip.ttf"));
        tv.setHintTextColor(Color.parseColor("#808080"));
        Drawable drawable = getResources().getDrawable(R.drawable.chat_send);
        drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        // Clears the error icon that setError attached, so a corrected field no longer shows it.
        tv.setError(null, null);

    }

    @Override
    public String getName() {
        return "programm_item_fragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the activity's info layout and hides its floating button when this screen's
        // view goes away.
        MainActivity.info_layout.setVisibility(View.VISIBLE);
        MainActivity.fab.hide();
    }

    /**
     * Marks a required field as missing: red hint with the message resource, red underline, and an
     * error icon. It always returns true so the caller can store the result straight into its
     * error flag.
     */
    public  boolean  setError(EditText editText){

        Drawable drawable = getResources().getDrawable(R.mipmap.info_button_copy);
        // A drawable passed to setError needs bounds to be drawn; here they are its intrinsic
        // size.
        drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));

        editText.setHintTextColor(Color.RED);
        editText.setHint(R.string.no_text_in_edet_text);

        Drawable draw = editText.getBackground(); // get current EditText drawable
        draw.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        editText.setBackground(draw);
        editText.setTypeface(Typeface.createFromAsset(getContext().getAssets() ,"ip.ttf"));
        editText.setError(null, drawable);

        return true;
    }
    /**
     * Reads TextView's private cursor resource id, loads that drawable, tints it with SRC_IN and
     * writes it into the editor's private cursor array. If a field is absent on the running
     * platform, the exception is caught and printed and the cursor keeps its default look.
     */
    public static void setCursorColor(final EditText view, @ColorInt int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(view);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(view);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The editor's cursor field is given a two-element array, both slots holding the same
            // tinted drawable.
            Drawable[] drawables = {drawable, drawable};

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives a field the cursor and text colors and font from preferences, with a grey underline
     * when empty and a primary one otherwise.
     */
    public static void setDefoltStyleEt(EditText editText, Context context){
        setCursorColor(editText, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        editText.setTextColor( Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText() ));
        Drawable draw = editText.getBackground(); // get current EditText drawable
        if(editText.getText().toString().isEmpty()){
            draw.setColorFilter(Color.parseColor("#808080"), PorterDuff.Mode.SRC_ATOP);
        }else {
            draw.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()), PorterDuff.Mode.SRC_ATOP);
        }
        editText.setBackground(draw);
        editText.setTypeface(Typeface.createFromAsset(context.getAssets() ,"ip.ttf"));

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, including on ll_edit, which has no case in the
        // switch below.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()){
            case R.id.ll_bottom:

                // Focus is cleared from all fields before validation, so no field keeps focus
                // while errors are shown.
                et_name.clearFocus();
                et_phone.clearFocus();
                et_patronymic.clearFocus();
                et_bio.clearFocus();
                et_surname.clearFocus();
                boolean flag = true;

                // Trimming makes a whitespace-only name count as empty; the field is then cleared,
                // and the flag is assigned before setText so the watcher sees it and keeps the red
                // styling.
                String name = et_name.getText().toString().trim();
                if(name.isEmpty()){

                    swow_error_name = setError(et_name);
                    et_name.setText("");

                    flag = false;
                }
                String surname = et_surname.getText().toString().trim();
                if(surname.isEmpty()){

                    swow_error_surname = setError(et_surname);
                    et_surname.setText("");


                    flag = false;
                }
                // The phone may be empty, or an optional plus followed by 3 to 15 digits over the
                // whole string. Example: "+79161234567" passes with 11 digits, while "12",
                // "123-45" and " 123" with a leading space fail, since this value is not trimmed.
                if(!et_phone.getText().toString().matches("\\+?[0-9]{3,15}") && !et_phone.getText().toString().isEmpty()){
                    Drawable draw = et_phone.getBackground(); // get current EditText drawable
                    draw.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                    et_phone.setBackground(draw);
                    flag = false;
                }
                // All checks run before this test, so name, surname and phone errors can appear
                // together from one tap.
                if(flag){

                    // Name, patronymic, surname and bio are sent trimmed but the phone as typed;
                    // the constructor takes name, patronymic, surname, phone, bio in that order.
                    new SendProfileTextRetrofit(getContext(), name , et_patronymic.getText().toString().trim(), surname, et_phone.getText().toString(), et_bio.getText().toString().trim()).execute();
                }


                break;
        }
    }

}
