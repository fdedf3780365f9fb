package com.bravira.ui.MainActivity;

import android.app.Activity;

/**
 * Base of every screen with the app's own header (see HTBaseActivity).
 */
public abstract class HTActivity extends Activity {
}
