/*
 * Screen that inflates the new-work layout in onCreate and sets up no views, data or listeners of
 * its own.
 */
package com.pelvitra.SmartSite.InspectionPack.View.Activity;

import android.os.Bundle;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.R;

public class InspectionNewWorkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspection_new_work);

	}

}
