/*
 * States shared by the header refresh and the footer load-more flows.
 */
package com.bravira.widget.pulltorefresh;

public enum PullToRefreshState {

		PULL_To_REFRESH, 
		RELEASE_To_REFRESH,
		REFRESHING, 
		DONE,

	}
