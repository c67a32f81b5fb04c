/*
 * Fills the profile screen from one AllInfoForOneMemberObject. The constructor only stores the
 * views it is given. create tints those views with colours from preferences, loads the avatar with
 * Picasso, and shows or hides the email, phone and biography rows depending on whether their
 * strings are empty. It also binds the company list through a SimpleAdapter and the documents
 * through a DocAdapter, and wires a QR tile that opens a dialog with an image from
 * generateQRCode_general. refresh simply reruns create, so every adapter and listener is set
 * again, and ONE_ALERT is the state shared between the QR click handler and its dialog.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.View;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.All.Model.ModelMembersOll;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Adaptors.DocAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.PptOrPdfHelper;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.NonScrollListView;
import com.welbedex.moyproffsoyuz.Helpers.PhoneHelper;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.AllInfoForOneMemberObject;
import com.welbedex.moyproffsoyuz.Objects.CompanyRelMemberObject;
import com.welbedex.moyproffsoyuz.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ViewProfile {

    LinearLayout peopleLayout;
    CircleImageView memberImage;
    TextView memberName;
    TextView memberPhone;
    TextView memberBiography;
    TextView memberemail;
    NonScrollListView listView;
    TableRow phoneRow;
    TableRow emailRow;
    LinearLayout companyRow;
    RecyclerView recyclerView;
    Context context;
    FragmentManager fragmentManager;
    // "помоги мне" иконка
    ImageView membersImagehelp;

    LinearLayout QRLinearLayout;
    TextView text_qr;
    ImageView image_qr;
    // Общий ScrollView
    NestedScrollView nestedScrollView;

    /**
     * True while no QR dialog is open. The QR click handler clears it before building a dialog,
     * and only the dialog's cancel listener sets it back, so repeated taps cannot stack dialogs.
     */
    Boolean ONE_ALERT = true;

    // Спинер для выбора статусов для участия
    private AppCompatSpinner spinner;

    /**
     * Every view passed here is dereferenced in create without a null check. context is later cast
     * to Activity when the QR dialog is inflated, so it must be an Activity.
     */
    public ViewProfile(
            NestedScrollView nestedScrollView,
            LinearLayout peopleLayout,
            LinearLayout companyRow,
            CircleImageView memberImage,
            TextView memberName,
            TextView memberPhone,
            TextView memberBiography,
            TextView memberemail,
            NonScrollListView listView,
            TableRow phoneRow,
            TableRow emailRow,
            RecyclerView recyclerView,
            Context context,
            FragmentManager fragmentManager,
            ImageView membersImagehelp,
            LinearLayout QRLinearLayout,
            TextView text_qr,
            ImageView image_qr,
            AppCompatSpinner spinner
            ) {
        this.nestedScrollView = nestedScrollView;
        this.image_qr = image_qr;
        this.text_qr = text_qr;
        this.QRLinearLayout = QRLinearLayout;
        this.peopleLayout = peopleLayout;
        this.companyRow = companyRow;
        this.memberImage = memberImage;
        this.memberName = memberName;
        this.memberPhone = memberPhone;
        this.memberBiography = memberBiography;
        this.memberemail = memberemail;
        this.listView = listView;
        this.phoneRow = phoneRow;
        this.emailRow = emailRow;
        this.recyclerView = recyclerView;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.membersImagehelp = membersImagehelp;
        this.spinner = spinner;
    }

    public void create(AllInfoForOneMemberObject memberData) {
        //определение цветов
        GradientDrawable bgShape = (GradientDrawable) QRLinearLayout.getBackground();
        // The cast above needs the tile's background to be a GradientDrawable. Colour strings from
        // preferences must be in a format Color.parseColor accepts, such as #RRGGBB, or it throws
        // IllegalArgumentException.
        bgShape.setColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        image_qr.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.qr_img, null));
        text_qr.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));

        memberName.setText(memberData.getMembersObject().getFio());
        memberName.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        memberemail.setLinkTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));

        //задняя заливка блоков
        if (Build.VERSION.SDK_INT <= 23) {
            // On API 23 and lower the block gets a plain white resource. Above that, a white
            // VectorDrawableCompat is tinted with the primary colour and set to alpha 16 of 255,
            // about 6% opacity.
            peopleLayout.setBackgroundResource(R.color.colorWhite);
        } else {
            VectorDrawableCompat layoutBackground = VectorDrawableCompat.create(context.getResources(), R.color.colorWhite, null);
            layoutBackground.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()), PorterDuff.Mode.SRC_ATOP);
            layoutBackground.setAlpha(16);
            peopleLayout.setBackground(layoutBackground);
        }

        // моя инфа из базы
        final ModelMembersOll model = new ModelMembersOll();
        model.getMyInfo(context, DB.mDB).getMyStatusForEvent();

        // Чтоб список участников не конфликтовал со scrollView
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lets the parent intercept touches again, and returns false so the scroll view
                // still handles the event itself.
                nestedScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // default icon
        VectorDrawableCompat iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.default_member_in_search, null);
        // iconDef is both the placeholder and the error image below, so the avatar shows the
        // tinted default icon while loading and whenever a load fails.
        iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);

        memberImage.setBorderColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        memberImage.setBorderWidth(3);

        //картинка мемберов
        if (!memberData.getMembersObject().getPhoto().equals("")) {
            // getPhoto, getEmail, getPhone_no and getDescription are compared with equals(""), so
            // each must be non-null or create throws NullPointerException.
            Picasso.get().load(memberData.getMembersObject().getPhoto())
                    .placeholder(iconDef)
                    .error(iconDef)
                    .into(memberImage);
        } else {
            // Picasso refuses an empty path, so a non-empty URL with no host is given instead;
            // with iconDef as both placeholder and error, the avatar ends on the default icon
            // either way.
            Picasso.get().load("http://") // <-- ссылка не должна быть пустой!
                    .placeholder(iconDef)
                    .error(iconDef)
                    .into(memberImage);
        }

        // иконка "помоги мне"
        membersImagehelp.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.profile_photo, null));

        // An empty email hides both the text and its row with GONE, so the table takes no space
        // for it.
        if (!memberData.getMembersObject().getEmail().equals("")) {
            memberemail.setText(memberData.getMembersObject().getEmail());
            memberemail.setVisibility(View.VISIBLE);
            emailRow.setVisibility(View.VISIBLE);
        } else {
            memberemail.setVisibility(View.GONE);
            emailRow.setVisibility(View.GONE);
        }

        String phone = memberData.getMembersObject().getPhone_no();

        if (!phone.equals("")) {
            SpannableString content = new SpannableString(phone);
            // The span covers the whole number, from index 0 to its length, to mark the phone as
            // tappable.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            memberPhone.setText(content);
            memberPhone.setVisibility(View.VISIBLE);
            phoneRow.setVisibility(View.VISIBLE);


            // The listener is attached only when a phone exists; it reads the number back from the
            // displayed text and hands it to PhoneHelper's call dialog.
            memberPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneHelper phoneHelper = new PhoneHelper(context);
                    phoneHelper.showCallDialog(memberPhone.getText().toString());
                }
            });
        } else {
            memberPhone.setVisibility(View.GONE);
            phoneRow.setVisibility(View.GONE);
        }

        if (!memberData.getMembersObject().getDescription().equals("")) {
            memberBiography.setVisibility(View.VISIBLE);
            memberBiography.setText(memberData.getMembersObject().getDescription());
        } else {
            memberBiography.setVisibility(View.GONE);
        }

        ArrayList<CompanyRelMemberObject> companyRelMemberObjects = memberData.getCompanyRelMemberObjects();

        // Companies are bound only when at least one relation exists; an empty list hides both the
        // header row and the list.
        if (companyRelMemberObjects.size() > 0) {
            listView.setAdapter(getCompanyAdapter(companyRelMemberObjects));
            companyRow.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            companyRow.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }

        // Documents are bound with no condition, even when the list is empty. A tap hides
        // MainActivity's static fab and opens the item through PptOrPdfHelper, passing its title,
        // link and CHAT_MESSAGE value straight through.
        DocAdapter adapter = new DocAdapter(memberData.getDocRelMemberObjects(), "in_list", context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter.setOnItemClickListener(new DocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, String link, String title, int CHAT_MESSAGE) {
                MainActivity.fab.setVisibility(View.GONE);
                PptOrPdfHelper.PptOrPdfHelper(context, title, link, null, CHAT_MESSAGE);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.getAdapter().notifyDataSetChanged();

        // QR
        QRLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Текущий QR
                String qrCode = model.getMyInfo(context, DB.mDB).getMyQrCode();
                // An empty code shows a toast and leaves ONE_ALERT untouched, so later taps are
                // still handled.
                if (qrCode.isEmpty()){
                    Toast.makeText(context, R.string.profile_member_qrcode_unavailable, Toast.LENGTH_SHORT).show();
                } else {
                    if (ONE_ALERT) {
                        ONE_ALERT = false;
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

                        // Casting context to Activity throws ClassCastException if the view was
                        // built with another kind of Context.
                        View dialogView = ((Activity) context).getLayoutInflater()
                                .inflate(R.layout.qr_dialog, null);
                        // Устанавливаем разметку в билдер
                        dialogBuilder.setView(dialogView);

                        ImageView QRImage = dialogView.findViewById(R.id.img_qr);
                        LinearLayout root = dialogView.findViewById(R.id.root);

                        CircleImageView membersImage = dialogView.findViewById(R.id.img_member);
                        // The dialog avatar has no border, unlike the profile avatar, which gets
                        // width 3 in the icon colour.
                        membersImage.setBorderWidth(0);

                        //картинка мемберов
                        if (!memberData.getMembersObject().getPhoto().equals("")) {
                            Picasso.get().load(memberData.getMembersObject().getPhoto())
                                    .placeholder(iconDef)
                                    .into(membersImage);
                        } else {
                            Picasso.get().load("http://") // <-- ссылка не должна быть пустой!
                                    .placeholder(iconDef)
                                    .error(iconDef)
                                    .into(membersImage);
                        }

                        TextView membersName = dialogView.findViewById(R.id.tv_member_name);
                        // Текст
                        TextView qr_text = dialogView.findViewById(R.id.qr_text);
                        // The colour string is ARGB: alpha 0x6E (110 of 255, about 43%) over
                        // black, giving grey text.
                        qr_text.setTextColor(Color.parseColor("#6e000000"));
                        membersName.setText(memberData.getMembersObject().getFio());

                        try {
                            // A WriterException is only printed; the dialog still opens, with the
                            // QR image view left as the layout inflated it.
                            generateQRCode_general(qrCode, QRImage);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }


                        // Создаем AlertDialog
                        final AlertDialog alertDialog = dialogBuilder.create();
                        // Отображаем диалог
                        alertDialog.setCanceledOnTouchOutside(true);
                        // Outside taps, enabled just above, and the root click below both go
                        // through cancel, so each of these closing paths resets ONE_ALERT and
                        // allows the next dialog.
                        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                ONE_ALERT = true;
                            }
                        });
                        alertDialog.show();

                        // Tapping anywhere on the dialog's root layout closes it the same way as
                        // an outside tap.
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Renders data as a 300 by 300 black and white QR bitmap into img. Uri.encode's second
     * argument lists characters to leave unencoded, so the text is percent-encoded first and the
     * QR carries that form; for example "a b" is encoded as "a%20b".
     */
    private void generateQRCode_general(String data, ImageView img) throws WriterException {

        Writer writer = new QRCodeWriter();
        String finaldata = Uri.encode(data, "utf-8");

        // The matrix and the bitmap share the 300 pixel size, so the loop below copies every cell
        // one to one, 90,000 setPixel calls, with i as the x column and j as the y row.
        BitMatrix bm = writer.encode(finaldata, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap ImageBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);

        for (int i = 0; i < 300; i++) {//width
            for (int j = 0; j < 300; j++) {//height
                ImageBitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK : Color.WHITE);
            }
        }
        if (ImageBitmap != null) {
            img.setImageBitmap(ImageBitmap);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.limitError), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the whole screen through create, replacing adapters and listeners; ONE_ALERT keeps
     * its current value.
     */
    public void refresh(AllInfoForOneMemberObject memberData) {
        create(memberData);
    }

    /**
     * Builds one map per company relation, in list order. The keys in from are bound by position
     * to the view ids in to: company name goes to tv_item_name and position goes to
     * companyPosition. Two relations give two rows.
     */
    private SimpleAdapter getCompanyAdapter(ArrayList<CompanyRelMemberObject> companyRelMemberObjects) {

        int[] to = {R.id.tv_item_name, R.id.companyPosition};
        String[] from = {"company", "position"};

        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> m;
        for (int i = 0; i < companyRelMemberObjects.size(); i++) {
            m = new LinkedHashMap<>();
            m.put("company", companyRelMemberObjects.get(i).getCompany_name());
            m.put("position", companyRelMemberObjects.get(i).getPosition());
            data.add(m);
        }

        SimpleAdapter sAdapter = new SimpleAdapter(context, data, R.layout.people_company_position_item, from, to) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                //вызываем родительский класс, который обеспечивает работу стандартного ListView
                View view = super.getView(position, convertView, parent);

                ImageView imageView = view.findViewById(R.id.img_member);
                // The icon background is rebuilt on every getView call, recycled rows included. It
                // is built by passing SetIcon the preference icon set name joined with
                // "__list_members_by_companies__1", a drawable, and "ColorIcon".
                imageView.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__list_members_by_companies__1", R.drawable.speakers_group_sibur, "ColorIcon"));
                return view;
            }
        };
        return sAdapter;
    }
}
