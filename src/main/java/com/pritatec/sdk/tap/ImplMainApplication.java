/*
 * Registers the Bytedance handler under the undefined (default) channel for eight ad types:
 * splash, banner, insert, video and their n_ and c_ variants. It then continues with
 * BaseMainApplication's initialization.
 */
package com.pritatec.sdk.tap;

import com.pritatec.sdk.BaseMainApplication;
import com.pritatec.sdk.MiliControl;
import com.pritatec.sdk.bytedance.BytedanceAdControlHandler;
import com.pritatec.sdk.open.control.OptionChannel;
import com.pritatec.sdk.open.control.OptionType;

public class ImplMainApplication extends BaseMainApplication {
    @Override
    protected void onInit() {
        MiliControl.GetInstance(this).register(new BytedanceAdControlHandler(),OptionChannel.undefined,
                OptionType.splash,OptionType.banner,OptionType.insert,OptionType.video,OptionType.n_banner,OptionType.n_insert,OptionType.c_banner,OptionType.c_insert);

        super.onInit();
    }
}
