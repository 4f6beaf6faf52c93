/*
 * Reports the device's current connection type. getNetworkInfo returns the active network's info.
 * The two checks decide whether that active connection runs over cellular or Wi-Fi, using
 * NetworkCapabilities on Android 6.0 and later and the older NetworkInfo type on earlier releases.
 * Only the active network is examined.
 */
package com.velbero.allmovie.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {

    /**
     * May return null when no network is active; both checks below test for that before using it.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isMobileConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null capabilities object yields false.
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true;
            } else {
                return false;
            }
        } else {
            NetworkInfo mobileNetwork = getNetworkInfo(context);

            if (mobileNetwork != null) {

                // Requires both a connected state and the mobile type, so an active network that
                // is still connecting, or is Wi-Fi, returns false.
                if (mobileNetwork.isConnected() && mobileNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                    return true;
                else
                    return false;
            } else {
                return false;
            }
        }
    }

    public static boolean isWifiConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Logs the capabilities to standard output on every call.
            System.out.println("_If wifi connected ..."+networkCapabilities);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return  true;
            }else{
                return false;
            }
        }else{
            NetworkInfo wifiNetwork = getNetworkInfo(context);
            System.out.println("_else wifi connected ..."+wifiNetwork);
            if (wifiNetwork != null){
                // Same test as the mobile check but with TYPE_WIFI; any other active type, such as
                // mobile, returns false.
                if (wifiNetwork.isConnected() && wifiNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                    return  true;
                else
                    return false;
            }else
                return  false;
        }
    }


}
