package com.evrerio.adon.android.a;

import android.util.Log;

import com.evrerio.adon.android.d_2;

public final class g
{
  public static String a(d_2 platform)
  {
    String url = "http://tw.ad.adon.evrerio.com/api/webviewAdReq";  

    switch (platform)
    {
      case TW:

        url = "http://tw.ad.adon.evrerio.com/api/webviewAdReq";
        break;

      case CN:

        url = "http://cn.ad.adon.evrerio.com/api/webviewAdReq";
        break;

      default:

        Log.v("SDK", "AdOnUrlUtil Config: unknown platform!!");
        Log.v("SDK", "Please check with engineer.");
    }

    return url;
  }

  public static String b(d_2 platform)
  {
    String url = "http://tw.ad.adon.evrerio.com/api/webviewSdkError";

    switch (platform)
    {
      case TW:

        url = "http://tw.ad.adon.evrerio.com/api/webviewSdkError";
        break;

      case CN:

        url = "http://cn.ad.adon.evrerio.com/api/swebviewSdkError";
        break;

      default:

        Log.v("SDK", "AdOnUrlUtil Config: unknown platform!!");
        Log.v("SDK", "Please check with engineer.");
    }

    return url;
  }

  public static String c(d_2 platform)
  {
    String url = "";

    switch (platform)
    {
      case TW:

        url = "http://tw.ad.adon.evrerio.com/api/webviewAdClick";
        break;

      case CN:

        url = "http://cn.ad.adon.evrerio.com/api/webviewAdClick";
        break;

      default:

        Log.v("SDK", "AdOnUrlUtil Config: unknown platform!!");
        Log.v("SDK", "Please check with engineer.");
        url = "http://cn.ad.adon.evrerio.com/api/webviewAdClick";
    }

    return url;
  }

}
