/*
 * Applies a city lookup result: it shows the city name on MainUI, stores the id in preferences and
 * the name and id in the cache database, then reloads the articles.
 */
package com.alsavex.dining.ui;

import com.squareup.okhttp.Request;
import com.alsavex.dining.cache.CacheDatabaseHelper;
import com.alsavex.dining.model.CityItemBean;
import com.alsavex.dining.net.HttpClient;

class CityCallback extends HttpClient.ResponseCallback<CityItemBean> {
    final MainUI.ActionReceiver owner;


    CityCallback(MainUI.ActionReceiver owner) {
        this.owner = owner;
    }

    /**
     * On failure the city label, preferences and cache stay unchanged, and no articles are loaded.
     */
    @Override
    public void onFailure(Request request, Exception e) {

    }

    @Override
    public void onSuccess(CityItemBean response) {
        owner.mainUI.cityText.setText(response.data.cityName);
        LaunchUI.setCityId(response.data.cityId);
        CacheDatabaseHelper.getInstance(owner.mainUI).insertCityInfo(response.data.cityName, response.data.cityId);
        owner.mainUI.loadArticles();
    }
}
