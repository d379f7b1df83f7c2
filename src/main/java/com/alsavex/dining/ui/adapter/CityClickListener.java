/*
 * Tile click handler for CityAdapter: it returns the tapped city's id and name to the starting
 * activity with RESULT_OK, closes the picker and plays a slide-in-from-left transition.
 */
package com.alsavex.dining.ui.adapter;

import android.app.Activity;
import android.content.Intent;

import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.ui.view.MyImageView;

class CityClickListener implements MyImageView.MyImageViewListener {
    final CityAdapter adapter;
    private final int position;

    CityClickListener(CityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onImageClick() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("cityId", adapter.cityIds[position]);
        resultIntent.putExtra("cityName", adapter.cityNames[position]);
        // The result is set before finish so that it is delivered when the activity closes.
        adapter.activity.setResult(Activity.RESULT_OK, resultIntent);
        adapter.activity.finish();
        TransitionUtils.slideInFromLeft(adapter.activity);
    }
}
