/*
 * The three values an option's dependency can take: undefined, yes or no.
 */
package com.pritatec.sdk.open.control;

public enum OptionDepend {
    undefined, // 默认
    yes,
    no,
}
