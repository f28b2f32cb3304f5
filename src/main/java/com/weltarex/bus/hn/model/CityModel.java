/*
 * Describes one city for selection lists: name, full and short pinyin, index key, sort order,
 * grade and a selected flag. All of these go through plain accessors with no checks.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 城市Model
 *
 */
public class CityModel implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * Stored as a string and never checked or interpreted in this class.
     */
    private String grade;
    public String getGrade() {
        return grade;
    }
    public void setGrade(String grade) {
        this.grade = grade;
    }

    private String shortPinyin;
    /**城市名称**/
    private String name;
    /**城市拼音**/
    private String pinyin;

    /**是否选中（公共车）**/
    private boolean isSelected;

    /**
     * An int sort key that reads 0 when unset, so cities never given a value tie at 0.
     */
    private int citySort;

    /**城市索引键值**/
    private String indexKey;

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getIndexKey() {
        return indexKey;
    }

    public void setIndexKey(String indexKey) {
        this.indexKey = indexKey;
    }

    /**
     * The accessor pair is isSelected/setSelected, so bean-style tools see this boolean property
     * as "selected".
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getCitySort() {
        return citySort;
    }

    public void setCitySort(int citySort) {
        this.citySort = citySort;
    }
}
