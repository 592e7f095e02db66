/*
 * Maps a Platform value to the ad-request, error-report and ad-click endpoints, with one host each
 * for TW and CN. Unknown values are logged. The request and error URLs then keep their TW
 * defaults, while the click URL falls back to the CN host.
 */
package com.evrerio.adon.android.a;

import android.util.Log;

import com.evrerio.adon.android.Platform;

public final class g
{
  public static String a(Platform platform)
  {
    String url = "https://tw.ad.adon.evrerio.com/api/webviewAdReq";  

    // Switching on a null Platform throws NullPointerException before any case is reached.
    switch (platform)
    {
      case TW:

        url = "https://tw.ad.adon.evrerio.com/api/webviewAdReq";
        break;

      case CN:

        url = "https://cn.ad.adon.evrerio.com/api/webviewAdReq";
        break;

      default:

        Log.v("SDK", "AdOnUrlUtil Config: unknown platform!!");
        Log.v("SDK", "Please check with engineer.");
    }

    return url;
  }

  public static String b(Platform platform)
  {
    String url = "https://tw.ad.adon.evrerio.com/api/webviewSdkError";

    switch (platform)
    {
      case TW:

        url = "https://tw.ad.adon.evrerio.com/api/webviewSdkError";
        break;

      case CN:

        url = "https://cn.ad.adon.evrerio.com/api/webviewSdkError";
        break;

      default:

        Log.v("SDK", "AdOnUrlUtil Config: unknown platform!!");
        Log.v("SDK", "Please check with engineer.");
    }

    return url;
  }

  public static String c(Platform platform)
  {
    // Starts empty, unlike the other two methods, so every branch below must set it.
    String url = "";

    switch (platform)
    {
      case TW:

        url = "https://tw.ad.adon.evrerio.com/api/webviewAdClick";
        break;

      case CN:

        url = "https://cn.ad.adon.evrerio.com/api/webviewAdClick";
        break;

      default:

        Log.v("SDK", "AdOnUrlUtil Config: unknown platform!!");
        Log.v("SDK", "Please check with engineer.");
        url = "https://cn.ad.adon.evrerio.com/api/webviewAdClick";
    }

    return url;
  }

}
