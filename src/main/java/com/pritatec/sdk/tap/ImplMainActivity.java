/*
 * Empty subclass that takes all of its behavior from BaseMainActivity.
 */
package com.pritatec.sdk.tap;

import com.pritatec.sdk.BaseMainActivity;

public class ImplMainActivity extends BaseMainActivity {
}
