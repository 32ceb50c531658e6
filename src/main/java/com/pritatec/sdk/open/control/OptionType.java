package com.pritatec.sdk.open.control;

public enum OptionType {
    undefined, // 默认
    splash,
    banner,
    insert,
    video,
    n_banner,
    n_insert,
    c_banner,
    c_insert,
    //退出
    exit,
    //应用内评价
    rater,
    //跳转其他应用
    redirect,
    //悬浮按钮
    hover,

    //跟踪事件
    trace,

    //逻辑事件
    //关卡
    levelstart,
    /**
     * Level end, fail and player level are logic events, not ad types.
     */
    levelend,
    levelfail,
    //玩家角色
    playerlevel, // 玩家游戏等级
    pay, // 充值金额


    //特殊功能与配置
    //当日最大次数
    daily_max_check, // 当日最大次数检测
    /**
     * Count already shown today, paired with daily_max_check.
     */
    daily_max_count, // 已经展示的次数
}
