/*
 * Screen that, on creation, calls the parent and then inflates its own layout resource, with no
 * other logic.
 */
package com.priledex.dddcm.rxyljd3;

import android.app.Activity;
import android.os.Bundle;

import com.priledex.dddcm.R;

public class Ufbuwdb29Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dddcm_com_priledex_dddcm_rxyljd3_activity_ufbuwdb29);
		
	}
}
