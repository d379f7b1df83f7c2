/*
 * Shows a grid of cities: onCreate sets the layout, initViews looks up the grid, and only then
 * does initAdapter attach a CityAdapter to it, because the adapter needs the grid already found.
 */
package com.alsavex.dining.ui.city;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.R;
import com.alsavex.dining.ui.adapter.CityAdapter;

/**
 * 城市列表的界面
 * 
 */
public class CityUI extends Activity {


	private CityAdapter adapter;
	private GridView gridView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cityui_main);
		initViews();
		initAdapter();
	}


	private void initAdapter() {
		adapter = new CityAdapter(this);
	 
		gridView.setAdapter(adapter);
		
	}


	
	private void initViews() {

		 gridView = findViewById(R.id.city_gv);

	}



	/**
	 * Closes the screen first and then applies the slide transition, so the exit animates from the
	 * left.
	 */
	public void onclose(View v) {
		finish();
		TransitionUtils.slideInFromLeft(this);// 设置在当前动画的过渡方向

	}

	
}
