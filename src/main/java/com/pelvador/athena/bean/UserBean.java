/*
 * Realm model for one employee in the address book, kept in CompanyAdr's user list.
 */
package com.pelvador.athena.bean;

import io.realm.RealmObject;

/**
 * There is no primary key, so Realm stores repeated employees as separate rows, unlike
 * RecentUserBean, which is keyed on EmployeeId.
 */
public class UserBean extends RealmObject {
    private String EmployeeId;// 工号
    /**
     * Realm uses each field name as written, so renaming this field changes the schema and needs a
     * migration.
     */
    private String EmloyeeName;// 人员名称
    private String OrderCode;// 职务+排序号
    private String Mobile;// 手机号码
    private String Posts;// 岗位
    /**
     * The department is referenced by text only. The name's case differs from DeptBean's DeptWBS,
     * which matters to Realm queries that name fields.
     */
    private String DeptWbs;// 组织架构WBS

    public String getEmployeeId() {
        return EmployeeId;
    }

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


}
