/*
 * Builds the JSON bodies sent to the ad server. The four-argument a fills fields from calls on h
 * and c, plus the given coordinates and keyword, and marks the request as webviewAdReq. The
 * five-argument a starts from that same object, switches the method to adClick, and attaches one
 * entry per click record under adClickItemList.
 */
package com.evrerio.adon.android.a;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class d
{
  public static JSONObject a(Context context,double lat, double lon,String keyword)
    throws JSONException
  {
    String deviceId = h.a(context);

    String deviceName = h.a();    

    String deviceOSVer = h.b();    

    com.evrerio.adon.android.b.f screenInfo = h.b(context);
    
    String cellId = c.a(context).c();
    
    String lac = c.a(context).d();
    
    String mnc = c.a(context).b();
    
    String mcc = c.a(context).a();

    // With org.json, putting a null value drops that key instead of storing null, so a missing
    // value from h or c leaves its field out of the request.
    JSONObject jsonAdRequest = new JSONObject();

    jsonAdRequest.put("method","webviewAdReq");
    
    jsonAdRequest.put("imei",deviceId);
    
    // The keyword argument travels under the licensekey key.
    jsonAdRequest.put("licensekey",keyword);

    jsonAdRequest.put("screenHeight",String.valueOf(screenInfo.b()));

    jsonAdRequest.put("screenWidth",String.valueOf(screenInfo.a()));

    jsonAdRequest.put("sdkName","Android");

    jsonAdRequest.put("sdkVersion", "2.1.1");

    jsonAdRequest.put("deviceName", deviceName);

    jsonAdRequest.put("deviceOsName", "Anodrid");

    jsonAdRequest.put("deviceOsVersion", deviceOSVer);

    Log.v("SDK", "Using real location gps address");
    
    // Coordinates are sent as strings through String.valueOf, so 25.0 becomes "25.0".
    jsonAdRequest.put("lat", String.valueOf(lat));

    jsonAdRequest.put("lon", String.valueOf(lon));
    
    Log.v("SDK",String.valueOf(lat));
    
    Log.v("SDK",String.valueOf(lon));

    jsonAdRequest.put("cellId", cellId);

    jsonAdRequest.put("lac", lac);

    jsonAdRequest.put("mcc", mcc);

    jsonAdRequest.put("mnc", mnc);

    jsonAdRequest.put("ts",0);

    return jsonAdRequest;
  }

  public static JSONObject a(Context context,double lat, double lon,String keyword, List reqInfo)
  {
	  
	  try {
		  
		    JSONObject jsonAdClickRequest = a(context,lat,lon,keyword);
		    
		    // put replaces the existing method entry, so the click request keeps every other field
		    // of the ad request.
		    jsonAdClickRequest.put("method","adClick");

		    JSONArray jsonAdClickItemList = new JSONArray();

		    JSONObject jsonAdClickItem;

		    // Each element must be of the c class from the b package or the cast throws; an empty
		    // list yields an empty adClickItemList array.
		    for (int i = 0; i < reqInfo.size(); i++)
		    {
		      jsonAdClickItem = new JSONObject();

		      jsonAdClickItem.put("adId", ((com.evrerio.adon.android.b.c)reqInfo.get(i)).i());

		      jsonAdClickItem.put("licensekey",((com.evrerio.adon.android.b.c)reqInfo.get(i)).a());

		      jsonAdClickItem.put("clickAt", ((com.evrerio.adon.android.b.c)reqInfo.get(i)).h());

		      // Per-item coordinates come from each click record, not from the lat and lon
		      // arguments, which only fill the top-level fields.
		      jsonAdClickItem.put("lat", String.valueOf(((com.evrerio.adon.android.b.c)reqInfo.get(i)).b()));

		      jsonAdClickItem.put("lon", String.valueOf(((com.evrerio.adon.android.b.c)reqInfo.get(i)).c()));

		      jsonAdClickItem.put("cellId", ((com.evrerio.adon.android.b.c)reqInfo.get(i)).d());

		      jsonAdClickItem.put("lac", ((com.evrerio.adon.android.b.c)reqInfo.get(i)).e());

		      jsonAdClickItem.put("mcc", ((com.evrerio.adon.android.b.c)reqInfo.get(i)).g());

		      jsonAdClickItem.put("mnc", ((com.evrerio.adon.android.b.c)reqInfo.get(i)).f());

		      jsonAdClickItemList.put(jsonAdClickItem);
		    }

		    jsonAdClickRequest.put("adClickItemList",jsonAdClickItemList);

		    return jsonAdClickRequest;
			
		} catch (Throwable e) {
			
			// A failure on any item discards the whole request, so nothing partial is returned.
			throw sneakyThrow(e);
		}
  }

  // rethrows any throwable, including the checked JSONException, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

}
