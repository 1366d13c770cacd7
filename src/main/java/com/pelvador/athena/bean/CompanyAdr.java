/*
 * Realm model for one company's address book, held as two lists, departments and users, with plain
 * getters and setters.
 */
package com.pelvador.athena.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

public class CompanyAdr extends RealmObject {

    /**
     * The two lists hold no object links to each other; UserBean carries a DeptWbs string instead.
     */
    public RealmList<DeptBean> getDept() {
        return dept;
    }

    public void setDept(RealmList<DeptBean> dept) {
        this.dept = dept;
    }

    public RealmList<UserBean> getUser() {
        return user;
    }

    public void setUser(RealmList<UserBean> user) {
        this.user = user;
    }

    //部门列表
    public RealmList<DeptBean> dept;
    //用户列表
    public RealmList<UserBean> user;
}
