/*
 * Turns icon names into Drawables by resolving them at run time as app resources. The global
 * Constants.ICON_TYPY flag decides the source: vector drawables from the drawable folder, or
 * images from the mipmap folder. getIconDrawable tries the exact name it is given. When that
 * lookup throws Resources.NotFoundException, it passes the type to getDefoltIcon, which tries a
 * name built from the preferred icon set and the type, and then a fixed bundled vector for that
 * type. Color filters and tints read their color strings from the preference manager, reached
 * through MyApplication each time they are applied, and static helpers tint a wrapped Drawable or
 * splice an alpha byte into a hex color string.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.welbedex.moyproffsoyuz.R;

/**
 * Holds only a Context, and every lookup goes through its Resources and package name. One instance
 * can therefore serve any number of calls, and the static helpers at the end need no instance at
 * all.
 */
public class IconDrawableConstructor {

    /**
     * Source of the Resources and of the package name passed to getIdentifier. It is
     * package-private and is assigned only in the constructor, so all lookups resolve against
     * whatever Context was supplied there.
     */
    Context context;

    /**
     * Stores the given Context as is and loads nothing. A null Context therefore fails only later,
     * when getIconDrawable or getDefoltIcon first calls getResources on it.
     */
    public IconDrawableConstructor(Context context) {
        this.context = context;
    }

    /**
     * Returns the icon whose resource name is exactly icon; type is used only to pick a fallback.
     * The result can be null when both the named resource and the type fallback are missing, or
     * when type matches no case in getDefoltIcon. Example: with ICON_TYPY true and icon "home_1",
     * the lookup key is "drawable/home_1".
     */
    public Drawable getIconDrawable(String type, String icon) {

        // Starts as null so that any path that neither loads nor falls back returns null, which
        // the tint step below checks before use.
        Drawable drawable = null;
        // Holds the folder-qualified name, such as "mipmap/home_1", which getIdentifier splits
        // into resource type and entry name.
        String iconImg;
        // icon is used unchanged as the resource entry name; no prefix or suffix from the icon set
        // preference is added here, unlike in getDefoltIcon.
        String iconSet = icon;

        // The global flag decides the folder and the loader. True means vector XML in drawable,
        // loaded with VectorDrawableCompat; false means mipmap images, loaded through
        // ContextCompat. Both branches share the same fallback.
        if (Constants.ICON_TYPY) {
            try {
                // getIdentifier accepts a "type/entry" name when its type argument is null, so the
                // folder is carried inside this string rather than passed separately.
                iconImg = "drawable/" + iconSet;
                // Unqualified names resolve in this app's package; when no resource has this name,
                // getIdentifier returns 0.
                int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                // The id goes straight to the vector loader without a check for 0. The catch below
                // is what routes a failed load to the type's default icon, and
                // VectorDrawableCompat.create may also return null if the XML cannot be parsed.
                drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
            } catch (Resources.NotFoundException e) {
                // COLOR_DO is passed as the color flag, so the fallback is already tinted inside
                // getDefoltIcon under the same condition as the step below. Tinting it again with
                // the same color and mode gives the same result, because setColorFilter replaces
                // the previous filter rather than stacking on it.
                drawable = getDefoltIcon(type, Constants.COLOR_DO);
            }
        } else {
            try {
                // Same lookup as the vector branch, but in the mipmap folder, so an image with the
                // given name is expected there.
                iconImg = "mipmap/" + iconSet;
                int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                // ContextCompat.getDrawable chooses the matching platform call for the device's
                // API level. A missing name arrives here as id 0, and Resources.NotFoundException
                // from the load is handled below.
                drawable = ContextCompat.getDrawable(context, imageResource);
            } catch (Resources.NotFoundException e) {
                // A missing mipmap entry falls back to the same per-type default as the vector
                // branch. As getDefoltIcon shows, those defaults are loaded as vectors even in
                // this mode.
                drawable = getDefoltIcon(type, Constants.COLOR_DO);
            }
        }

        // The null check covers two cases: getDefoltIcon matched no type, or a loader returned
        // null instead of throwing. An unknown type with a missing icon therefore yields an
        // untinted null here rather than an exception.
        if (Constants.COLOR_DO && drawable != null) {
            // SRC_ATOP keeps the icon's alpha and paints the preferred color over its visible
            // pixels. The preference value goes through Color.parseColor, so it must be a form
            // that method accepts, such as "#RRGGBB" or "#AARRGGBB"; otherwise
            // IllegalArgumentException is thrown.
            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
        }
        // The Drawable comes straight from the loader with the filter already set, and callers
        // must be ready for null as described at the top of this method.
        return drawable;
    }

    // Looks up the icon of the current icon set for the given type, falling back to a bundled default icon.
    public Drawable getDefoltIcon(String type, boolean color) {

        // Returned as null when type matches none of the cases in the active switch; that null
        // also reaches callers of getIconDrawable.
        Drawable drawable = null;
        String iconImg;
        // The first candidate name joins the icon set preference, the type and a "__1" suffix with
        // double underscores. Example: set "round" and type "docs" give "round__docs__1", looked
        // up as "drawable/round__docs__1" or "mipmap/round__docs__1" by the branch below.
        String iconSet = MyApplication.getInstance().getPrefManager().getIconSet() + "__" + type + "__1";

        // One mode serves every tint in this method. SRC_ATOP paints the icon color over the
        // icon's own pixels and keeps transparent areas clear.
        PorterDuff.Mode mMode = PorterDuff.Mode.SRC_ATOP;

        // Picks folder and loader the same way as getIconDrawable, so icon set resources must sit
        // in the folder that matches the flag to be found. The bundled fallbacks are vectors in
        // either branch.
        if (Constants.ICON_TYPY) {
            // Matching uses String.equals, so type is case-sensitive and must be non-null. A
            // switch on a null String throws NullPointerException before any case is tried.
            switch (type) {
                // Each case repeats two steps. It tries the set-specific name, and when that
                // throws Resources.NotFoundException it loads the case's fixed vector from
                // R.drawable, whose id is fixed at build time and does not depend on the icon set.
                case "interview":
                    try {
                        // The "drawable/" prefix lets getIdentifier find the resource type even
                        // though its separate type argument is passed as null.
                        iconImg = "drawable/" + iconSet;
                        // Looks up the name in this app's package; a set-specific name that the
                        // app does not contain gives id 0.
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        // VectorDrawableCompat parses the vector XML itself, so vector icons load
                        // on platform levels without built-in vector support.
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        // color only controls tinting; when it is false, the icon keeps the colors
                        // drawn into its resource. The preference color is read again on every
                        // call, so a changed preference shows up on the next lookup.
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        // The fallback is loaded by its compile-time id, so this load skips
                        // getIdentifier and does not depend on the preferred icon set.
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.questions_sibur, null);
                        // The fallback is tinted with the same color and mode as a set-specific
                        // icon, so a missing icon set entry changes the icon's shape but not its
                        // color.
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    // Each case returns directly, so no case falls through to the next one, and
                    // the final return is reached only when no case matches.
                    return drawable;

                // Every case from here on has the same shape as interview. A new type needs a case
                // both in this switch and in the mipmap switch below; otherwise it returns null in
                // whichever mode lacks it.
                case "programs":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.schedule_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "docs":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.docs_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                // The contacts fallback vector is also used by list_members_simple, so changing
                // that resource changes both entries.
                case "contacts":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.contact_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "infos":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.info_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "photo_gallery":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.photo_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "weathers":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.weather_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "quiz_images":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.quiz, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                // members shares its fallback vector with list_members_by_categories.
                case "members":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.speakers_group_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                // speakers_question and list_members_for_questions fall back to the same vector.
                // Only their set-specific names differ, because each name contains its own type.
                case "speakers_question":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.speakers_questions_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "votes":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.vote_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "chat":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.chat_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "rating":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.rating, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "you_tube":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.you_tube_icon, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "user_photo_gallery":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.user_photo, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "feed_back_mens_question":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);

                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.sibur_feedback_man, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "three_d":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.three_d, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                // Has the same fallback as speakers_question, but the set-specific candidate is
                // looked up under this type's own name, so an icon set can give it a distinct
                // image.
                case "list_members_for_questions":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.speakers_questions_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                // Reuses the contacts fallback vector, while its set-specific name still contains
                // list_members_simple.
                case "list_members_simple":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.contact_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                // Reuses the members fallback vector, while its set-specific name still contains
                // list_members_by_categories.
                case "list_members_by_categories":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.speakers_group_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                // Has its own fallback vector, unlike the two list_members cases above it, which
                // reuse the vectors of other types.
                case "list_members_by_companies":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.companies_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                // magazines and magazines_online are separate types with separate fallbacks.
                // Matching compares whole strings, so neither label catches the other.
                case "magazines":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.magazines, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "magazines_online":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.magazines_online, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "one_doc":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.one_doc, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "tournament":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.tournament, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                // Last type in the vector branch. A type not listed leaves the switch without a
                // match, and the method returns null.
                case "multi_votes":
                    try {
                        iconImg = "drawable/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = VectorDrawableCompat.create(context.getResources(), imageResource, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.mul_vot, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
            }
        } else {
            // Lists the same 26 types as the vector switch, each with the same fallback vector.
            // The two switches must be kept in step whenever types are added or their defaults
            // change.
            switch (type) {

                // The case order follows the vector switch. Order does not affect matching,
                // because each label is a distinct string.
                case "interview":
                    try {
                        // Only the folder prefix differs from the vector branch; the set-specific
                        // name is the same string built above.
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        // Loaded as an ordinary Drawable, so icon sets in this mode can provide
                        // non-vector images under the built name.
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        // With SRC_ATOP and an opaque color, every visible pixel takes the
                        // preferred color while keeping its alpha. A multi-colored image therefore
                        // becomes a one-color silhouette when color is true.
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        // Even in mipmap mode the fallback is a bundled vector loaded with
                        // VectorDrawableCompat, so defaults look the same whichever folder the
                        // icon set uses.
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.questions_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "programs":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);

                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.schedule_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "docs":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.docs_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                // Shares its fallback vector with list_members_simple, as in the vector branch.
                case "contacts":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.contact_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "infos":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.info_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "photo_gallery":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.photo_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "weathers":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.weather_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "quiz_images":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.quiz, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                // Shares its fallback vector with list_members_by_categories, as in the vector
                // branch.
                case "members":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.speakers_group_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                // Shares its fallback vector with list_members_for_questions.
                case "speakers_question":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.speakers_questions_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "votes":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.vote_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "chat":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.chat_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "rating":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.rating, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "you_tube":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.you_tube_icon, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

                case "user_photo_gallery":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.user_photo, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "feed_back_mens_question":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.sibur_feedback_man, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "three_d":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.three_d, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                // The set-specific lookup uses this type's own name; only the fallback is shared
                // with speakers_question.
                case "list_members_for_questions":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.speakers_questions_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "list_members_simple":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.contact_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "list_members_by_categories":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.speakers_group_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "list_members_by_companies":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.companies_sibur, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "magazines":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.magazines, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "magazines_online":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.magazines_online, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "one_doc":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.one_doc, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                case "tournament":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.tournament, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;
                // Last mipmap case, with the same fallback as its vector counterpart.
                case "multi_votes":
                    try {
                        iconImg = "mipmap/" + iconSet;
                        int imageResource = context.getResources().getIdentifier(iconImg, null, context.getPackageName());
                        drawable = ContextCompat.getDrawable(context, imageResource);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    } catch (Resources.NotFoundException e) {
                        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.mul_vot, null);
                        if (color)
                            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), mMode);
                    }
                    return drawable;

            }
        }
        // Reached only when type matched no case in the active switch, so drawable is still null
        // here.
        return drawable;
    }

    /**
     * Tints through DrawableCompat so tinting works across platform levels. Callers must keep the
     * returned Drawable, because the tint is set on what wrap returns rather than necessarily on
     * d.
     */
    public static Drawable setTint(Drawable d, int color) {
        // wrap may return a different object that delegates to d; the tint below is applied to
        // that returned object.
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        // color is a packed ARGB int; for example, 0xFF336699 is opaque #336699.
        DrawableCompat.setTint(wrappedDrawable, color);
        // The wrapper is returned in place of d, so later drawing must use this object for the
        // tint to show.
        return wrappedDrawable;
    }

    /**
     * Same steps as setTint, but the color is the text-on-primary preference string, parsed with
     * Color.parseColor on each call. A value that method cannot parse throws
     * IllegalArgumentException.
     */
    public static Drawable setTintColorTextOnPrimary(Drawable d) {
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        // The preference is read at call time, so a color changed in preferences applies to the
        // next call, not to Drawables tinted earlier.
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
        return wrappedDrawable;
    }

    // Inserts the alpha (0..1) as a two-digit hex byte right after the '#' of the color string.
    public static String addAlpha(String originalColor, double alpha) {
        // Scales alpha to 0..255 and rounds to the nearest integer: 0.5 gives Math.round(127.5) =
        // 128, 1.0 gives 255 and 0.0 gives 0. Values outside 0..1 are not clamped, so 1.5 gives
        // 383 and a negative alpha gives a negative long.
        long alphaFixed = Math.round(0xFF * alpha);
        // Produces lowercase hex with no padding: 128 becomes "80", 255 becomes "ff" and 5 becomes
        // "5". A negative long prints as sixteen hex digits and 383 prints as "17f", so only alpha
        // values in 0..1 give at most two digits.
        String alphaHex = Long.toHexString(alphaFixed);
        // Pads one-digit results so the alpha always fills a full byte. For example, alpha 0.02
        // gives round(5.1) = 5, hex "5", padded to "05", and alpha 0 gives "00".
        if (alphaHex.length() == 1) {
            alphaHex = "0" + alphaHex;
        }
        // String.replace swaps every '#', so the input should have exactly one leading '#'
        // followed by six color digits. For example, "#336699" with alpha 0.5 becomes "#80336699",
        // which Color.parseColor reads as ARGB. An input without '#' comes back unchanged, and an
        // input that already carries alpha ends up with ten digits.
        originalColor = originalColor.replace("#", "#" + alphaHex);
        // Returns a new String. The caller's argument is not changed, because Java strings are
        // immutable and only the local parameter was reassigned.
        return originalColor;
    }
}
