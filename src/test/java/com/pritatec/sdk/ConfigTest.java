/*
 * Checks Config's lookups against two configs: the bundled one and the one served by the stub
 * server. It covers option arrays by event, an option's type and channel, typed custom sections,
 * and the default answered for a missing custom key. It also checks that a failed network update
 * keeps the same Config object while the update's callback still answers true.
 */
package com.pritatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pritatec.sdk.control.Config;
import com.pritatec.sdk.hmedia.HmediaAdConfig;
import com.pritatec.sdk.open.control.OptionChannel;
import com.pritatec.sdk.open.control.OptionType;

import org.junit.Test;

import start.AppStart;

public class ConfigTest extends AppTestBase {

    /**
     * Requests the network config, waits for the callback and requires it to answer true.
     */
    private void updateNetConfig() {
        Boolean[] result = new Boolean[1];
        Config.UpdateNetConfig(app, value -> result[0] = value);
        AppStart.IdleUntil(() -> result[0] != null);
        assertTrue(result[0]);
    }

    /**
     * With no network update, the bundled file is read: net_only has no options, and a missing
     * custom key answers the given default of 7.
     */
    @Test
    public void bundledConfigOfTheChannelIsRead() {
        Config config = Config.GetInstance(app);
        assertEquals(OptionType.splash, config.getOptions("splash")[0].type);
        assertEquals(OptionChannel.hmedia, config.getEvent("banner").options[0].channel);
        assertEquals(0, config.getOptions("net_only").length);
        assertEquals("tap1001", config.getCustom("hmedia", HmediaAdConfig.class).app_key);
        assertEquals(Integer.valueOf(7), config.getCustom("no.such.key", 7));
    }

    /**
     * Once the served config is loaded, net_only has one option, while a muted event, a hidden
     * event and an event with null options each give an empty option array.
     */
    @Test
    public void servedConfigReplacesTheBundledOne() {
        updateNetConfig();
        Config config = Config.GetInstance(app);
        assertEquals(1, config.getOptions("net_only").length);
        assertEquals(0, config.getOptions("muted").length);
        assertEquals(0, config.getEvent("hidden").options.length);
        assertEquals(0, config.getOptions("null_options").length);
        assertEquals(Integer.valueOf(3), config.getCustom("test.limit", 0));
    }

    @Test
    public void failedRequestKeepsTheConfig() {
        Config bundled = Config.GetInstance(app);
        StopServer();
        // The callback answers true even with the server down, and the Config instance stays the
        // same.
        updateNetConfig();
        assertSame(bundled, Config.GetInstance(app));
    }
}
