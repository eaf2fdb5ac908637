/*
 * Holder for one score level: its display name, its number and the range of scores it covers.
 */
package com.evnerel.entity;

/**
 * 积分等级：等级名（如 "Lv.3"）、等级数字和积分区间。
 */
public class Score {

	private String level;

	/**
	 * Kept as a number, separate from the display text, so levels can be compared directly.
	 */
	private int scoreLevel;

	/**
	 * The range is kept as one text value, so its bounds are not available here as numbers.
	 */
	private String distance;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getScoreLevel() {
		return scoreLevel;
	}

	public void setScoreLevel(int scoreLevel) {
		this.scoreLevel = scoreLevel;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
