/*
 * Serializable record of an account's permanent VIP entry: its id, owning user, frozen flag and
 * time string.
 */
package com.rendara.keji.login.bean;

import java.io.Serializable;

public class PermanentVipBean implements Serializable{

    /**
     * id : 0
     * userId : 0
     * isFrozen : 0
     */

    public int id;
    public int userId;
    public int isFrozen;
    public String time;
}
