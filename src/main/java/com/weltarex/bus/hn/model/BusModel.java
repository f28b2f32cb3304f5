/*
 * Holds one bus schedule entry: departure and arrival stations, cities and times, booking state,
 * service packages, notices and help texts. Everything is set and read through plain accessors
 * with no validation or derived values, except isYoupiao. Values that look numeric, such as price,
 * ticket count and coordinates, are kept as strings that callers must parse. The int fields read 0
 * until they are set.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 汽车票、汽车站model
 */
public class BusModel implements Serializable{
    /**
     * Java serialization compares this value when reading, so changing it makes copies stored
     * through FileHelper fail to deserialize.
     */
    private static final long serialVersionUID = 1L;


        private String busNumber;// 班车号
        private String fullPrice;// 全价、报名提示
        private String fromStationName;// 上车站名字
        private String fromStationAddress;// 乘车点
        private String fromStationNote;// 站名注释信息
        private String fromCityName;// 城市
        private String fromTime;// 发车时间
        private String toTime;
        /**
         * Both show flags are plain ints that this class stores without checking or interpreting;
         * they are 0 when unset.
         */
        private int fromShowFlag;
        private int toShowFlag;
        private String busType;
        private String toCityName;
        /**
         * Being an int, a missing value reads as 0 rather than null, unlike the string fields
         * around it.
         */
        private int toDays;// 到达时间大于当前天数
        private String toStationName;// 下车站点名称（专线车时使用）

        private String orderTicketCount;// 票数
        /**
         * Read by isYoupiao, which treats only the value 1 as bookable.
         */
        private int bookable;// 是否预定
        private String bookHint;// 预定提示

        /**
         * ArrayList is Serializable, so this list can be written with the model as long as every
         * ServiceModel in it is serializable too; it is null until set.
         */
        private ArrayList<ServiceModel> servicePackage;// 服务包
        private String fromStationPhoneNumber;// 电话号码
        private String fromStationFetchTicketHelp;// 提票帮助文本
        private String showTicketInfo;// 打印纸质票的提示文本
        private int showTicketStyle;// 汽车电子票否

        /**
         * Carried as an opaque string; this class neither computes nor checks it.
         */
        private String hashkey;// hash值

        private ArrayList<String> notice;

        /**
         * Both coordinates are strings, so callers must parse them, and handle null, before any
         * numeric use.
         */
        private String coordinateX;// 出发地经度
        private String coordinateY;// 出发地纬度

        private String supportPassengerTypes;// 支持乘客类型

        private String fromStationReturnChangeHelp;// 改签帮助链接

        /**
         * An int flag with no boolean helper, unlike bookable; it reads 0 when unset.
         */
        private int isPresale;

        /**
         * These accessors are plain field reads and writes with no side effects; their order does
         * not follow the field order.
         */
        public String getFromStationAddress() {
            return fromStationAddress;
        }

        public void setFromStationAddress(String fromStationAddress) {
            this.fromStationAddress = fromStationAddress;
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

        public String getFromCityName() {
            return fromCityName;
        }

        public void setFromCityName(String fromCityName) {
            this.fromCityName = fromCityName;
        }

        public String getBusType() {
            return busType;
        }

        public void setBusType(String busType) {
            this.busType = busType;
        }

        public String getOrderTicketCount() {
            return orderTicketCount;
        }

        /**
         * Accepts any string, so a non-numeric count is stored unchanged.
         */
        public void setOrderTicketCount(String orderTicketCount) {
            this.orderTicketCount = orderTicketCount;
        }

        public int getBookable() {
            return bookable;
        }

        /**
         * Any int is accepted; only isYoupiao turns it into a yes/no answer.
         */
        public void setBookable(int bookable) {
            this.bookable = bookable;
        }

        public int getToDays() {
            return toDays;
        }

        public void setToDays(int toDays) {
            this.toDays = toDays;
        }

        public String getFromTime() {
            return fromTime;
        }

        public void setFromTime(String fromTime) {
            this.fromTime = fromTime;
        }

        public int getFromShowFlag() {
            return fromShowFlag;
        }

        public void setFromShowFlag(int fromShowFlag) {
            this.fromShowFlag = fromShowFlag;
        }

        public String getToTime() {
            return toTime;
        }

        public void setToTime(String toTime) {
            this.toTime = toTime;
        }

        public int getToShowFlag() {
            return toShowFlag;
        }

        public void setToShowFlag(int toShowFlag) {
            this.toShowFlag = toShowFlag;
        }

        public String getShowTicketInfo() {
            return showTicketInfo;
        }

        public void setShowTicketInfo(String showTicketInfo) {
            this.showTicketInfo = showTicketInfo;
        }

        public String getFromStationFetchTicketHelp() {
            return fromStationFetchTicketHelp;
        }

        public void setFromStationFetchTicketHelp(
                String fromStationFetchTicketHelp) {
            this.fromStationFetchTicketHelp = fromStationFetchTicketHelp;
        }

        public String getToCityName() {
            return toCityName;
        }

        public void setToCityName(String toCityName) {
            this.toCityName = toCityName;
        }

        public String getFromStationReturnChangeHelp() {
            return fromStationReturnChangeHelp;
        }

        public void setFromStationReturnChangeHelp(
                String fromStationReturnChangeHelp) {
            this.fromStationReturnChangeHelp = fromStationReturnChangeHelp;
        }

        public int getShowTicketStyle() {
            return showTicketStyle;
        }

        /**
         * There is no range check; each value's meaning is left to the code that reads it.
         */
        public void setShowTicketStyle(int showTicketStyle) {
            this.showTicketStyle = showTicketStyle;
        }

        public String getSupportPassengerTypes() {
            return supportPassengerTypes;
        }

        public void setSupportPassengerTypes(String supportPassengerTypes) {
            this.supportPassengerTypes = supportPassengerTypes;
        }

        public String getFromStationPhoneNumber() {
            return fromStationPhoneNumber;
        }

        public void setFromStationPhoneNumber(String fromStationPhoneNumber) {
            this.fromStationPhoneNumber = fromStationPhoneNumber;
        }

        public String getBusNumber() {
            return busNumber;
        }

        public void setBusNumber(String busNumber) {
            this.busNumber = busNumber;
        }

        public String getFullPrice() {
            return fullPrice;
        }

        public void setFullPrice(String fullPrice) {
            this.fullPrice = fullPrice;
        }

        public String getFromStationName() {
            return fromStationName;
        }

        public void setFromStationName(String fromStationName) {
            this.fromStationName = fromStationName;
        }

        /**
         * True only when bookable is exactly 1. The default 0, or values such as 2 or -1, give
         * false.
         */
        public boolean isYoupiao() {
            return (bookable == 1);
        }

        public String getFromStationNote() {
            return fromStationNote;
        }

        public void setFromStationNote(String fromStationNote) {
            this.fromStationNote = fromStationNote;
        }

        public String getToStationName() {
            return toStationName;
        }

        public void setToStationName(String toStationName) {
            this.toStationName = toStationName;
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes alter this
         * model.
         */
        public ArrayList<ServiceModel> getServicePackage() {
            return servicePackage;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list show through
         * getServicePackage.
         */
        public void setServicePackage(ArrayList<ServiceModel> servicePackage) {
            this.servicePackage = servicePackage;
        }

        public int getIsPresale() {
            return isPresale;
        }

        public void setIsPresale(int isPresale) {
            this.isPresale = isPresale;
        }

        public String getBookHint() {
            return bookHint;
        }

        public void setBookHint(String bookHint) {
            this.bookHint = bookHint;
        }

        public String getHashkey() {
            return hashkey;
        }

        public void setHashkey(String hashkey) {
            this.hashkey = hashkey;
        }

        /**
         * Returns null when setNotice was never called, so callers must check before iterating.
         */
        public ArrayList<String> getNotice() {
            return notice;
        }

        public void setNotice(ArrayList<String> notice) {
            this.notice = notice;
        }
}
