package com.sollemex.engconver2;

import android.content.Context;

import com.sollemex.engconver2.pushnotification.PushNotification;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * State shared between the screens, and the device id and plain GET that they use.
 */
public class Utils {

    public static String strProflie = "";
    public static int chkAds = 0;
    public static boolean chkClicklg = false;

    public static String getDeviceID(Context context) {
        return PushNotification.getIMEI(context);
    }

    /**
     * Returns the body of a GET, or "" when the request fails or answers other than 200.
     */
    public static String getHttpUrlConnection(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
            input.close();
            return output.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
