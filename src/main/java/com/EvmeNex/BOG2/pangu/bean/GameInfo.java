package com.EvmeNex.BOG2.pangu.bean;

/**
 * The player's role and server, set by Unity through setSDKParams and sent with orders.
 */
public class GameInfo {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
}
