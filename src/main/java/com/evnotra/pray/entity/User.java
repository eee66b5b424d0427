/*
 * Holds two counts kept as Strings plus an int iscan, which reads 0 when never set; implementing
 * JsonTag marks it for JSON conversion.
 */
package com.evnotra.pray.entity;

public class User implements JsonTag {
	private String series_bless_day;// 连续祈祷天数
	private String use_gold_total;// 使用功德总数
	private int iscan;

	public String getSeries_bless_day() {
		return series_bless_day;
	}

	public void setSeries_bless_day(String series_bless_day) {
		this.series_bless_day = series_bless_day;
	}

	public String getUse_gold_total() {
		return use_gold_total;
	}

	public void setUse_gold_total(String use_gold_total) {
		this.use_gold_total = use_gold_total;
	}

	public int getIscan() {
		return iscan;
	}

	public void setIscan(int iscan) {
		this.iscan = iscan;
	}

}
