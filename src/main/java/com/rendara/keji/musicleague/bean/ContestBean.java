/*
 * Serializable holder for one contest: its ids, theme, url, time, voter count and int flags for
 * vote, show and sign-up state.
 */
package com.rendara.keji.musicleague.bean;

import java.io.Serializable;

public class ContestBean  implements Serializable{

    public int id;
    public int contestClassificationId;
    public String url;
    public String theme;
    public String time;
    public int voteUserNumber;
    public int isVote;
    public String notVoteInfo;
    public int isShow;
    public int isSignUp;

}
