/*
 * Realm model for a recently dialed contact. It holds the same employee fields as UserBean plus
 * the call time, stored both as a long and as date text. EmployeeId is the primary key, so saving
 * the same employee again with copyToRealmOrUpdate replaces the earlier row instead of adding a
 * second one.
 */
package com.pelvador.athena.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RecentUserBean extends RealmObject{
    /**
     * 工号
     */
    @PrimaryKey
    private String EmployeeId;
    /**
     * 姓名
     */
    private String EmloyeeName;
    /**
     * 职务排序码
     */
    private String OrderCode;
    /**
     * 岗位名
     */
    private String Posts;
    /**
     * 手机号码
     */
    private String Mobile;
    /**
     * 组织WBS
     */
    private String DeptWbs;
    //电话发生时间
    private long dialDate;
    //电话发生时间转成 xxxx-xx-xx 字符串
    private String dateString;

    public String getEmployeeId() {
        return EmployeeId;
    }

    /**
     * Realm does not allow changing the primary key of a managed object, so set the id before the
     * object is saved.
     */
    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public String getEmloyeeName() {
        return EmloyeeName;
    }

    public void setEmloyeeName(String emloyeeName) {
        EmloyeeName = emloyeeName;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPosts() {
        return Posts;
    }

    public void setPosts(String posts) {
        Posts = posts;
    }

    public String getDeptWbs() {
        return DeptWbs;
    }

    public void setDeptWbs(String deptWbs) {
        DeptWbs = deptWbs;
    }

    public long getDialDate() {
        return dialDate;
    }

    /**
     * Setting dialDate does not update dateString; both are stored exactly as given.
     */
    public void setDialDate(long dialDate) {
        this.dialDate = dialDate;
    }

    /**
     * Because the text has the form xxxx-xx-xx, equal strings mean the same calendar day, which
     * suits grouping calls by day.
     */
    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }
}
