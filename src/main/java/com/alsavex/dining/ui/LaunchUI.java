/*
 * Launch activity whose onCreate fills static fields that the static accessors use for user, city,
 * location, article-id and push settings stored in one SharedPreferences file. onCreate also
 * configures Baidu location, starting it only when no city id is known, initialises the universal
 * image loader and applies the stored push flag. Every accessor wraps its work in try/catch, so
 * before onCreate has set prefs a getter returns its default and a setter only prints a stack
 * trace. LocationReceiver writes the first location fix through these setters, broadcasts it and
 * stops locating.
 */
package com.alsavex.dining.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alsavex.dining.cache.CacheDatabaseHelper;
import com.alsavex.dining.umeng.push.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

@SuppressLint("NewApi")
public class LaunchUI extends FragmentActivity {
    /**
     * Held statically so getCityId and getCityName can reach the cache database from static code.
     */
    private static Activity activity;
    /**
     * Static so that LocationReceiver can stop the client after the first fix.
     */
    private static LocationClient locationClient;
    /**
     * Shared by every static getter and setter; it stays null until onCreate runs.
     */
    private static SharedPreferences prefs;
    /**
     * Name of the private preferences file that holds all keys used here.
     */
    private String prefName = "DOYD2_APP_INFO";
    String certificateHeader = "-----BEGIN CERTIFICATE-----\n";


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // This must be assigned before the getCityId call below, which reads it.
        prefs = getSharedPreferences(prefName, MODE_PRIVATE);

        // The FIRST flag reads as true when it is absent.
        if (prefs.getBoolean("FIRST", true)) {
            prefs.edit().putString("userTag", null);
            prefs.edit().putString("head_url", null);
            prefs.edit().putString("nickName", null);
            prefs.edit().putInt("uid", 0);
            prefs.edit().putBoolean("push", false);
            prefs.edit().putInt("cityId", 0);
            prefs.edit().putString("cityName", null);
            prefs.edit().putFloat("longitude", 0);
            prefs.edit().putFloat("latitude", 0);
            prefs.edit().putInt("artId", 0);
            prefs.edit().putInt("update_artId", 0);
            prefs.edit().putString("share_url", null);
        }

        // Location uses GPS, bd09ll coordinates, full address data and high-accuracy mode.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new LocationReceiver());
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        // Requests a fix every 500 ms until LocationReceiver stops the client.
        locationOption.setScanSpan(500);
        locationOption.setAddrType("all");
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(locationOption);
        // Locating starts only when neither the cityid preference nor the cached city gives a
        // nonzero id.
        if (getCityId() == 0) locationClient.start();

        // The shared ImageLoader must be initialised before any displayImage call, such as the
        // avatar loading in CommentAdapter.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);

        // Applies the stored push flag to MyApplication at every launch.
        refreshPushState();
    }

    /**
     * Counts the user as logged in when a non-empty head_url or a non-empty nickName is stored.
     * userTag and uid are not checked, and any exception yields false.
     */
    public static boolean isLoggedIn() {
        try {
            if (prefs.getString("head_url", null) != null && !prefs.getString("head_url", null).equals("")) {
                return true;
            }
            if (prefs.getString("nickName", null) != null && !prefs.getString("nickName", null).equals("")) {
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }


    /**
     * Each key gets its own synchronous commit, so an exception partway leaves the earlier keys
     * already written.
     */
    public static void saveUserInfo(String headUrl, String nickName, String userTag) {
        try {
            prefs.edit().putString("head_url", headUrl).commit();
            prefs.edit().putString("nickName", nickName).commit();
            prefs.edit().putString("userTag", userTag).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserTag() {
        String userTag = null;
        try {
            userTag = prefs.getString("userTag", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userTag;
    }

    public static String getHeadUrl() {
        String headUrl = null;
        try {
            headUrl = prefs.getString("head_url", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headUrl;
    }

    public static String getShareUrl() {
        String url = null;
        try {
            url = prefs.getString("share_url", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Stores the share URL and returns null in every case.
     */
    public static String setShareUrl(String url) {
        try {
            prefs.edit().putString("share_url", url).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes under the key cityid, the same key getCityId reads first.
     */
    public static void setCityId(int cityId) {
        try {
            prefs.edit().putInt("cityid", cityId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A nonzero cityid preference wins; zero or absent falls back to the cache database. If that
     * lookup throws, the result stays 0, which onCreate takes as the cue to start locating.
     */
    public static int getCityId() {
        int cityId = 0;
        try {
            if (prefs.getInt("cityid", 0) != 0) {
                cityId = prefs.getInt("cityid", 0);
            } else {
                cityId = CacheDatabaseHelper.getInstance(activity).getCityInfo().getCity_id();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityId;
    }

    /**
     * ArticleListCallback stores MainUI.lastArtId here after it refreshes the list.
     */
    public static void setArtId(int artId) {
        try {
            prefs.edit().putInt("artId", artId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getArtId() {
        int artId = 0;
        try {
            artId = prefs.getInt("artId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return artId;
    }

    /**
     * The key begins with a tab character, and getUpdateArtId must use the identical string to
     * read the value back.
     */
    public static void setUpdateArtId(int artId) {
        try {
            prefs.edit().putInt("\tupdate_artId", artId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getUpdateArtId() {
        int artId = 0;
        try {
            artId = prefs.getInt("\tupdate_artId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return artId;
    }


    public static String getNickName() {
        String nickName = null;
        try {
            nickName = prefs.getString("nickName", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nickName;
    }

    public static void setUid(int uid) {
        try {
            prefs.edit().putInt("uid", uid).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getUid() {
        int uid = 0;
        try {
            uid = prefs.getInt("uid", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }


    /**
     * Scales exactly to the view, decodes as ARGB_8888, honours EXIF orientation and draws through
     * RoundedBitmapDisplayer with the given radius. CommentAdapter passes 180 with memory caching
     * on and disk caching off.
     */
    public static DisplayImageOptions buildRoundedOptions(int radius, boolean cacheToMemory, int placeholder, boolean cacheToDisk) {
        return new DisplayImageOptions.Builder().cacheInMemory(cacheToMemory)
                .cacheOnDisk(cacheToDisk).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    /**
     * Same settings as buildRoundedOptions, but without the rounded displayer.
     */
    public static DisplayImageOptions buildDisplayOptions(boolean cacheToMemory, int placeholder, boolean cacheToDisk) {
        return new DisplayImageOptions.Builder().cacheInMemory(cacheToMemory)
                .cacheOnDisk(cacheToDisk).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .considerExifParams(true).build();
    }

    public static void setPushEnabled(boolean enabled) {
        try {
            prefs.edit().putBoolean("push", enabled).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Boolean isPushEnabled() {
        Boolean pushEnabled = false;
        try {
            pushEnabled = prefs.getBoolean("push", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushEnabled;
    }


    /**
     * setPushEnabled only writes the preference; this call switches push on or off in
     * MyApplication.
     */
    public static void refreshPushState() {
        if (!isPushEnabled()) {
            MyApplication.disablePush();
        } else {
            MyApplication.enablePush();
        }
    }


    public static float getLongitude() {
        float longitude = 0;
        try {
            longitude = prefs.getFloat("longitude", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longitude;
    }

    public static float getLatitude() {
        float latitude = 0;
        try {
            latitude = prefs.getFloat("latitude", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latitude;
    }

    /**
     * LocationReceiver narrows the double coordinate to float before storing it here.
     */
    public static void setLongitude(float longitude) {
        try {
            prefs.edit().putFloat("longitude", longitude).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLatitude(float latitude) {
        try {
            prefs.edit().putFloat("latitude", latitude).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A stored cityName is used even when it is empty. Only a missing key falls back to the cached
     * database name, and an exception gives null.
     */
    public static String getCityName() {
        String cityName = null;
        try {
            if (prefs.getString("cityName", null) != null) {
                cityName = prefs.getString("cityName", null);
            } else {
                cityName = CacheDatabaseHelper.getInstance(activity).getCityInfo().getCity_name();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityName;
    }

    public static void setCityName(String cityName) {
        try {
            prefs.edit().putString("cityName", cityName).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Stores the located position and city, notifies listeners and stops locating.
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Both coordinates are narrowed from double to float for storage.
            LaunchUI.setLatitude((float) bdLocation.getLatitude());
            LaunchUI.setLongitude((float) bdLocation.getLongitude());
            // Writes the same cityName key that setCityName and getCityName use.
            LaunchUI.prefs.edit().putString("cityName", bdLocation.getCity()).commit();
            Intent intent = new Intent();
            intent.setAction("first_app_city_receive_action");
            LaunchUI.this.sendBroadcast(intent);
            // Stopping here ends the 500 ms periodic requests after the first fix.
            LaunchUI.locationClient.stop();
        }
    }
}
