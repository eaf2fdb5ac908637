/*
 * Holds the Weibo app key, redirect URL and the OAuth scope list for Weibo authorization.
 */
package com.evnerel.sinaweibo;

public interface Constants {

	  public static final String APP_KEY = "YOUR_APP_KEY"; // 替换为您的应用 APP_KEY
	    public static final String REDIRECT_URL = "http://www.redirect.example";
	    /**
	     * The scopes are concatenated into a single comma-separated string with no spaces.
	     */
	    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
	    		+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
	    		+ "follow_app_official_microblog," + "invitation_write";
}
