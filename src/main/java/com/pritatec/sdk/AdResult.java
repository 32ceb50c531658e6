package com.pritatec.sdk;

/**
 * What an ad reports to its caller; the names are also the keys of Option.ad_option in the config.
 */
public enum AdResult {
    undefined,
    create,
    open,
    click,
    complete,
    close,
    error,
}
