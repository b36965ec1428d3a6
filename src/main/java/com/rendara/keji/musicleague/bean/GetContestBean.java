/*
 * Serializable response holding a code, a msg and a list of contest entries, each shaped like
 * ContestBean but without voteUserNumber.
 */
package com.rendara.keji.musicleague.bean;

import java.io.Serializable;
import java.util.List;

public class GetContestBean implements Serializable{

    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public int id;
        public int contestClassificationId;
        public String url;
        public String theme;
        public String time;
        public int isVote;
        public String notVoteInfo;
        public int isShow;
        public int isSignUp;
    }
}
