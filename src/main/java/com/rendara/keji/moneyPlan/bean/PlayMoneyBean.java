/*
 * Holds the list of coin-transaction items that PlayMoneyRecordAdapter renders, one row per
 * DataBean. Each DataBean carries before, transaction and after counts, a type, a music id, a time
 * and two user ids. Its musicInfo and userInfo1 are typed with HomeNearbyBean classes. The adapter
 * reads musicInfo.singerName and musicInfo.musicName and accepts a null musicInfo. The nested
 * MusicInfoBean and UserInfo1Bean trees declare parallel music and user shapes with their own
 * child types, but no DataBean field refers to them.
 */
package com.rendara.keji.moneyPlan.bean;

import com.rendara.keji.home.bean.HomeNearbyBean;

import java.io.Serializable;
import java.util.List;

public class PlayMoneyBean implements Serializable {


    public Object msg;
    public int code;
    /**
     * The list may hold any number of items; PlayMoneyRecordAdapter.addAllData skips a null list.
     */
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public int id;
        /**
         * beforeNumber, transactionNumber and afterNumber are plain ints and no relation between
         * them is enforced here; the adapter shows only transactionNumber.
         */
        public int afterNumber;
        public int transactionNumber;
        public int type;
        public int musicId;
        /**
         * Shown as-is in the row's time view, with null mapped to empty text.
         */
        public String time;
        public int beforeNumber;
        public int userId1;
        /**
         * May be null, in which case the adapter blanks the singer and song views. Its type comes
         * from HomeNearbyBean, not from MusicInfoBean below, so the fields read here depend on
         * that class.
         */
        public HomeNearbyBean.DataBean musicInfo;
        /**
         * Typed as the user class nested in HomeNearbyBean.DataBean, not as UserInfo1Bean below.
         */
        public HomeNearbyBean.DataBean.UserInfoBean userInfo1;
        public int userId;

        /**
         * Music record with nested info, contest, image, label and owner types; unlike DataBean,
         * it does not implement Serializable.
         */
        public static class MusicInfoBean {

            public int id;
            public String musicName;
            public String musicUrl;
            public String musicLyric;
            public String originalName;
            public String story;
            public int userId;
            public String singerName;
            public String time;
            public MusicInfoExBean musicInfoEx;
            public ContestMusicInfoBean contestMusicInfo;
            /**
             * musicInfoLocation is typed Object, so its runtime type must be checked before use.
             */
            public Object musicInfoLocation;
            /**
             * Refers to the UserInfoBean nested in this class, not to UserInfo1Bean.
             */
            public UserInfoBean userInfo;
            /**
             * Lists of images and labels; each element also carries a musicId.
             */
            public List<MusicInfoImagesBean> musicInfoImages;
            public List<MusicInfoLablesBean> musicInfoLables;


            /**
             * Links one label id to a music id, with a time string.
             */
            public static class MusicInfoLablesBean {

                public int id;
                public int musicId;
                public int musicLableId;
                public String time;
            }


            /**
             * Image entry holding an image string with int width and height.
             */
            public static class MusicInfoImagesBean {

                public int id;
                public int musicId;
                public String image;
                public String time;
                public int width;
                public int height;
            }


            /**
             * Links a music id to a contest id and holds a ticketNumber count.
             */
            public static class ContestMusicInfoBean {
                public int id;
                public int contestId;
                public int musicId;
                public int ticketNumber;
                public String time;

            }


            /**
             * Per-music int counters for plays and two income figures.
             */
            public static class MusicInfoExBean {
                public int id;
                public int musicId;
                public int playNumber;
                public int giveMoneyIncome;
                public int playCurrencyIncome;

            }


            /**
             * User record nested under MusicInfoBean. Its X-suffixed child types hold the same
             * fields as the children of UserInfo1Bean.
             */
            public static class UserInfoBean implements Serializable {

                public int id;
                public String userName;
                public String phoneNumber;
                /**
                 * userPass is typed Object, while the other text fields here are Strings.
                 */
                public Object userPass;
                public String qqopenId;
                public String wxopenId;
                public int userAge;
                public String registerTime;
                public String lastLoginTime;
                public String userImageHead;
                public String userIntroduction;
                public String userNumber;
                public String userSex;
                public UserInfoExBeanX userInfoEx;
                public UserTicketBeanX userTicket;
                public UserAddressBeanX userAddress;
                public UserVipBeanX userVip;


                /**
                 * Int counters for login streak, likes, fans, follows and music counts.
                 */
                public static class UserInfoExBeanX implements Serializable {

                    public int id;
                    public int userId;
                    public int continuityLoginDay;
                    public int likeMusicNumber;
                    public int fansNumber;
                    public int followNumber;
                    public int musicNumber;
                    public int leadingMusicNumber;

                }

                /**
                 * ticketNumber and freeTicketNumber are separate counts, stored next to a time
                 * string.
                 */
                public static class UserTicketBeanX implements Serializable {

                    public int id;
                    public int userId;
                    public int ticketNumber;
                    public int freeTicketNumber;
                    public String time;

                }

                /**
                 * Address parts stored as separate strings, from province down to addrInfo.
                 */
                public static class UserAddressBeanX implements Serializable {

                    public int id;
                    public int userId;
                    public String province;
                    public String city;
                    public String region;
                    public String addrInfo;

                }


                /**
                 * Holds three lastVip time strings, one per numbered field.
                 */
                public static class UserVipBeanX {

                    public int id;
                    public int userId;
                    public String lastVip1Time;
                    public String lastVip2Time;
                    public String lastVip3Time;
                }
            }
        }


        /**
         * User shape parallel to MusicInfoBean.UserInfoBean. Its children hold the same fields as
         * the X-suffixed types, and only UserVipBean adds getters and setters.
         */
        public static class UserInfo1Bean implements Serializable {

            public int id;
            public String userName;
            public String phoneNumber;
            /**
             * As in the other user shape, userPass is typed Object.
             */
            public Object userPass;
            public String qqopenId;
            public String wxopenId;
            public int userAge;
            public String registerTime;
            public String lastLoginTime;
            public String userImageHead;
            public String userIntroduction;
            public String userNumber;
            public String userSex;
            public UserInfoExBean userInfoEx;
            public UserTicketBean userTicket;
            public UserAddressBean userAddress;
            public UserVipBean userVip;

            /**
             * Same fields as UserVipBeanX plus accessors. The fields stay public, so accessors and
             * direct field access reach the same values.
             */
            public static class UserVipBean {

                public int id;
                public int userId;
                public String lastVip1Time;
                public String lastVip2Time;
                public String lastVip3Time;


                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getLastVip1Time() {
                    return lastVip1Time;
                }

                public void setLastVip1Time(String lastVip1Time) {
                    this.lastVip1Time = lastVip1Time;
                }

                public String getLastVip2Time() {
                    return lastVip2Time;
                }

                public void setLastVip2Time(String lastVip2Time) {
                    this.lastVip2Time = lastVip2Time;
                }

                public String getLastVip3Time() {
                    return lastVip3Time;
                }

                public void setLastVip3Time(String lastVip3Time) {
                    this.lastVip3Time = lastVip3Time;
                }
            }

            /**
             * Same counters as UserInfoExBeanX.
             */
            public static class UserInfoExBean implements Serializable {


                public int id;
                public int userId;
                public int continuityLoginDay;
                public int likeMusicNumber;
                public int fansNumber;
                public int followNumber;
                public int musicNumber;
                public int leadingMusicNumber;
            }

            /**
             * Same ticket fields as UserTicketBeanX.
             */
            public static class UserTicketBean {

                public int id;
                public int userId;
                public int ticketNumber;
                public int freeTicketNumber;
                public String time;
            }

            /**
             * Same address strings as UserAddressBeanX.
             */
            public static class UserAddressBean implements Serializable {

                public int id;
                public int userId;
                public String province;
                public String city;
                public String region;
                public String addrInfo;
            }
        }
    }
}
