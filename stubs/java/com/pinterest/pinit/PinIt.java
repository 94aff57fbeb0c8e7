// Stand-in for the Pinterest PinIt SDK: doPinIt opens the pin page for its url, image url and
// description.
package com.pinterest.pinit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PinIt {
    private static String partnerId;
    private String url;
    private String imageUrl;
    private String description;

    public static void setPartnerId(String id) {
        partnerId = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void doPinIt(Context context) {
        Uri pin = Uri.parse("https://www.pinterest.com/pin/create/button/").buildUpon()
                .appendQueryParameter("url", url)
                .appendQueryParameter("media", imageUrl)
                .appendQueryParameter("description", description)
                .appendQueryParameter("partner", partnerId)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, pin).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
