package com.jalnevo.ilook.yttv.app.sns.model;

/**
 * The friend list: {"users":[…]}.
 */
public class WeiBoProfile extends WeiBoList<WeiBoUser> {
}
