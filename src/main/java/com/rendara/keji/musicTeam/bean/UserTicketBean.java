/*
 * Per-user ticket balance, with ticketNumber kept apart from freeTicketNumber, plus a time string.
 */
package com.rendara.keji.musicTeam.bean;

import java.io.Serializable;

public class UserTicketBean implements Serializable {

    public int id;
    public int userId;
    public int ticketNumber;
    public String time;
    public int freeTicketNumber;
}
