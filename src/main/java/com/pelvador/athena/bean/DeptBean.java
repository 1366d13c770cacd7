/*
 * Realm model for one department, annotated so the com.zhy.tree library can build an org-chart
 * tree. DeptWBS is the node id, DeptPWBS the parent id and DeptName the label.
 */
package com.pelvador.athena.bean;

import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;

import io.realm.RealmObject;

public class DeptBean extends RealmObject {
    @TreeNodeLabel
    private String DeptName;
    private String DeptCode;
    private String OrderCode;// 职务+排序号
    /**
     * Head count is stored as text, so totals or comparisons must parse it first. Nothing here
     * handles a null or non-numeric value.
     */
    private String UserCount;// 在职人数
    @TreeNodeId
    private String DeptWBS;// 组织架构WBS
    /**
     * A child is linked to its parent only when this string equals another department's DeptWBS.
     */
    @TreeNodePid
    private String DeptPWBS;// 父WBS
    /**
     * DeptId is separate from the WBS codes and has no tree annotation, so it plays no part in the
     * hierarchy.
     */
    private String DeptId;// 组织标识

    public String getDeptCode() {
        return DeptCode;
    }

    public void setDeptCode(String deptCode) {
        DeptCode = deptCode;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getDeptWBS() {
        return DeptWBS;
    }

    public void setDeptWBS(String deptWBS) {
        DeptWBS = deptWBS;
    }

    public String getDeptPWBS() {
        return DeptPWBS;
    }

    public void setDeptPWBS(String deptPWBS) {
        DeptPWBS = deptPWBS;
    }

    public String getDeptId() {
        return DeptId;
    }

    public void setDeptId(String deptId) {
        DeptId = deptId;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String userCount) {
        UserCount = userCount;
    }
}
