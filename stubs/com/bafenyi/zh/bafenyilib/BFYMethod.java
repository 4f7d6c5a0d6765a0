// Stand-in for com.bafenyi.zh.bafenyilib.BFYMethod (the maker's SDK): opens the user agreement or
// privacy page with a view intent; the pages are local addresses (there is no config server).
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bafenyi.zh.bafenyilib.util.Enum;

public class BFYMethod {

    public static void openUrl(Activity activity, Enum.UrlType urlType) {
        String url = urlType == Enum.UrlType.UrlTypePrivacy ? "http://localhost/privacy.html" : "http://localhost/agreement.html";
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
