/*
 * Carries the details of one bus ticket order: route, dates and times, fee, payment and
 * cancellation flags, ticket entries, fetcher entries, payment id and coordinates. Every field is
 * read and written through plain accessors with no validation and no computed values. Money and
 * date-time values stay as strings. canPay, canCancel and ticketToDays are ints that read 0 until
 * set. Being Serializable with a fixed serialVersionUID, an instance can be stored through
 * FileHelper, provided every TicketInfoModel and KeyValue in its lists is serializable too.
 */
package com.weltarex.bus.hn.model;

import com.weltarex.bus.hn.bean.KeyValue;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 汽车票订单详情
 *
 */
public class BusOrderDetailModel implements Serializable {


    /**
     * Must stay at 1 for previously serialized copies of this order to remain readable.
     */
    private static final long serialVersionUID = 1L;
    // 订单号
    private String orderNumber;
    // 汽车票订单状态
    private String orderState;
    // 页面显示状态
    private String orderShowStyle;
    // 下单时间
    private String orderDateTime;
    // 出发城市
    private String fromCityName;
    // 到达城市
    private String toCityName;
    // 出发车站名
    private String fromStationName;
    // 到达车站名
    private String toStationName;
    // 出发城市显示名
    private String fromShowName;
    // 到达城市显示名
    private String toShowName;
    // 乘车日期
    private String ticketDate;
    // 出发时间
    private String ticketFromTime;
    // 到达时间
    private String ticketToTime;
    // 订单金额
    private String totalFee;
    // 是否可以去支付
    private int canPay;
    // 是否可以取消
    private int canCancel;
    // 最后支付时间（时间格式）
    private String lastPayDateTime;
    // 订单金额标题
    private String totalFeeTitle;
    // 服务电话标题
    private String servicePhoneTitle;

    // 服务电话
    private String servicePhone;

    // 取票帮助
    private String fetcherNote;
    // 汽车票信息
    private ArrayList<TicketInfoModel> ticketInfo;
    // 班次号
    private String busNumber;

    /**
     * Stored and returned as the same list reference, with no copying; null until set.
     */
    private ArrayList<KeyValue> fetcherInfo;
    // 支付去所需参数
    private String payId;
    // 出发地经度
    private String coordinateX;
    // 出发地纬度
    private String coordinateY;
    // 到站点、行程点集合
    private String displayStationcoordinateNode;
    // 周期到达
    private int ticketToDays;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderShowStyle() {
        return orderShowStyle;
    }

    public void setOrderShowStyle(String orderShowStyle) {
        this.orderShowStyle = orderShowStyle;
    }

    public String getOrderDateTime() {
        return orderDateTime;
    }

    public void setOrderDateTime(String orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getFromStationName() {
        return fromStationName;
    }

    public void setFromStationName(String fromStationName) {
        this.fromStationName = fromStationName;
    }

    public String getToStationName() {
        return toStationName;
    }

    public void setToStationName(String toStationName) {
        this.toStationName = toStationName;
    }

    public String getFromShowName() {
        return fromShowName;
    }

    public void setFromShowName(String fromShowName) {
        this.fromShowName = fromShowName;
    }

    public String getToShowName() {
        return toShowName;
    }

    public void setToShowName(String toShowName) {
        this.toShowName = toShowName;
    }

    public String getTicketDate() {
        return ticketDate;
    }

    public void setTicketDate(String ticketDate) {
        this.ticketDate = ticketDate;
    }

    public String getTicketFromTime() {
        return ticketFromTime;
    }

    public void setTicketFromTime(String ticketFromTime) {
        this.ticketFromTime = ticketFromTime;
    }

    public String getTicketToTime() {
        return ticketToTime;
    }

    public void setTicketToTime(String ticketToTime) {
        this.ticketToTime = ticketToTime;
    }

    /**
     * The fee is a string, so any arithmetic on it requires parsing first.
     */
    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * Returns the raw int; this class does not define which value means payable, and an unset
     * field reads 0.
     */
    public int getCanPay() {
        return canPay;
    }

    public void setCanPay(int canPay) {
        this.canPay = canPay;
    }

    /**
     * As with canPay, there is no boolean helper, so callers compare the int themselves.
     */
    public int getCanCancel() {
        return canCancel;
    }

    public void setCanCancel(int canCancel) {
        this.canCancel = canCancel;
    }

    /**
     * Kept as a string, so any deadline comparison must first parse it in whatever format the
     * value arrives in.
     */
    public String getLastPayDateTime() {
        return lastPayDateTime;
    }

    public void setLastPayDateTime(String lastPayDateTime) {
        this.lastPayDateTime = lastPayDateTime;
    }

    public String getTotalFeeTitle() {
        return totalFeeTitle;
    }

    public void setTotalFeeTitle(String totalFeeTitle) {
        this.totalFeeTitle = totalFeeTitle;
    }

    public String getServicePhoneTitle() {
        return servicePhoneTitle;
    }

    public void setServicePhoneTitle(String servicePhoneTitle) {
        this.servicePhoneTitle = servicePhoneTitle;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getFetcherNote() {
        return fetcherNote;
    }

    public void setFetcherNote(String fetcherNote) {
        this.fetcherNote = fetcherNote;
    }

    /**
     * Returns the live list; callers that modify it change this order model.
     */
    public ArrayList<TicketInfoModel> getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(ArrayList<TicketInfoModel> ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public ArrayList<KeyValue> getFetcherInfo() {
        return fetcherInfo;
    }

    public void setFetcherInfo(
            ArrayList<KeyValue> fetcherInfo) {
        this.fetcherInfo = fetcherInfo;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getCoordinateX() {
        return coordinateX;
    }

    public void setCoordinateX(String coordinateX) {
        this.coordinateX = coordinateX;
    }

    public String getCoordinateY() {
        return coordinateY;
    }

    public void setCoordinateY(String coordinateY) {
        this.coordinateY = coordinateY;
    }

    /**
     * A single string, so any set of points it carries has to be split and parsed by the caller.
     */
    public String getDisplayStationcoordinateNode() {
        return displayStationcoordinateNode;
    }

    public void setDisplayStationcoordinateNode(String displayStationcoordinateNode) {
        this.displayStationcoordinateNode = displayStationcoordinateNode;
    }

    /**
     * An int field, so it reads 0 rather than null when no value was given.
     */
    public int getTicketToDays() {
        return ticketToDays;
    }

    public void setTicketToDays(int ticketToDays) {
        this.ticketToDays = ticketToDays;
    }
}
