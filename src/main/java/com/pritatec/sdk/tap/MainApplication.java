/*
 * Registers the Hmedia handler under the hmedia channel for the same eight ad types. Calling
 * super.onInit afterwards means ImplMainApplication registers Bytedance next, and base
 * initialization runs last.
 */
package com.pritatec.sdk.tap;

import com.pritatec.sdk.MiliControl;
import com.pritatec.sdk.hmedia.HmediaControlHandler;
import com.pritatec.sdk.open.control.OptionChannel;
import com.pritatec.sdk.open.control.OptionType;

public class MainApplication extends ImplMainApplication {

    @Override
    protected void onInit() {
        MiliControl.GetInstance(this).register(new HmediaControlHandler(),OptionChannel.hmedia,
                OptionType.splash,OptionType.banner,OptionType.insert,OptionType.video,OptionType.n_banner,OptionType.n_insert,OptionType.c_banner,OptionType.c_insert);


        super.onInit();
    }
}
