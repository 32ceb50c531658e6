package com.pritatec.sdk.tap;

/**
 * Main activity behaviour comes entirely from ImplMainActivity.
 */
public class MainActivity extends ImplMainActivity {
}
