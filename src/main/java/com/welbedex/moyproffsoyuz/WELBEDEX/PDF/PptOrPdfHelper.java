/*
 * Picks a viewer from the path's extension, which is the text from the last "." to the end,
 * including the dot. It is compared case-sensitively with ".ppt" and ".pptx": a match opens
 * ActivityPPT, and anything else, including a null, empty or dotless path, opens ActivityShowPdf.
 * The two overloads differ only in whether an id is passed on.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PDF;

import android.content.Context;
import android.util.Log;

import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.Activity.ActivityShowPdf;
import com.welbedex.moyproffsoyuz.WELBEDEX.PPT.ActivityPPT;

/**
 * Класс управления показом документов разного формата. По расширению в пути к документу определяет его тип и
 * открывает просмотр PPT или PDF
 */


public class PptOrPdfHelper {

    /**
     * For example, "docs/plan.pptx" gives ".pptx" and opens ActivityPPT, while "docs/plan.PPT"
     * gives ".PPT" and opens the PDF viewer. Only the PDF viewer receives _public.
     */
    public static void PptOrPdfHelper(Context context, String title,  String pathDdf, String description, int _public) {
        String fileExtension = "";
        if (pathDdf!= null && pathDdf.length()>0){
             int endIndex = pathDdf.lastIndexOf(".");
            if (endIndex != -1) fileExtension = pathDdf.substring(endIndex, pathDdf.length());

        }

        Log.d("Alpha", "Taitl "+title+" newstr "+fileExtension);
        if (fileExtension.equals(".ppt") | fileExtension.equals(".pptx")){
            ActivityPPT.newInstance(context, title, pathDdf, description, fileExtension);
        }else {
            ActivityShowPdf.newInstance(context, title, pathDdf, description, _public, fileExtension);
        }
    }

    /**
     * Same choice as above, but the id is passed to either viewer so that comments can be enabled;
     * ActivityPPT still does not receive _public.
     */
    public static void PptOrPdfHelper(Context context, String title, String pathDdf, String description, int _public, int id ) {
        String fileExtension = "";
        if (pathDdf!= null && pathDdf.length()>0){
            int endIndex = pathDdf.lastIndexOf(".");
            if (endIndex != -1) fileExtension = pathDdf.substring(endIndex, pathDdf.length());
        }
        Log.d("Alpha", "newstr "+fileExtension);
        if (fileExtension.equals(".ppt") | fileExtension.equals(".pptx")){
            ActivityPPT.newInstance(context, title, pathDdf, description, id, fileExtension);
        }else {
            ActivityShowPdf.newInstance(context, title, pathDdf, description, _public, id, fileExtension);
        }
    }


}
