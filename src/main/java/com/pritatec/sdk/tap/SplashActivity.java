/*
 * Adds nothing, inheriting ImplSplashActivity's choice of MainActivity as the main activity.
 */
package com.pritatec.sdk.tap;

public class SplashActivity extends ImplSplashActivity {
}
