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

    @Override
    public void onFailure(Request request, Exception e) {

    }

    @Override
    public void onSuccess(CityItemBean o) {
        owner.mainUI.cityText.setText(o.data.cityName);
        // The id is stored before loadArticles so that load uses the new city.
        LaunchUI.setCityId(o.data.cityId);
        CacheDatabaseHelper.getInstance(owner.mainUI).insertCityInfo(o.data.cityName, o.data.cityId);
        owner.mainUI.loadArticles();
    }
}
