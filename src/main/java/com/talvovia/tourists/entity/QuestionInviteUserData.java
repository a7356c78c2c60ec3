/*
 * Outer holder with an int code, a String msg and a list of InviteUserEntity rows; each row keeps
 * per-user display fields plus a boolean isCheck with its own accessor pair. All accessors store
 * or return values unchanged, getData returns the stored list itself, and no call order is
 * required.
 */
package com.talvovia.tourists.entity;

import java.util.List;

public class QuestionInviteUserData {
    private int code;
    private List<InviteUserEntity> data;
    private String msg;

    public int getCode() {
        return code;
    }

    public List<InviteUserEntity> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<InviteUserEntity> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so rows can be built without an outer instance.
     */
    public static class InviteUserEntity {

        private String headImg;
        private int id;
        private String interestedArea;
        private String name;
        /**
         * Held as a long, while id and the two counters are ints.
         */
        private long nearLestAnserTime;
        private int questionAnswerNum;
        private int questionInviteNum;
        /**
         * role as a String and userType as an int are both kept, with no code linking one to the
         * other.
         */
        private String role;
        private int userType;
        /**
         * isCheck starts false for every new row and changes only through setCheck; no other
         * member reads or writes it.
         */
        private boolean isCheck;

        public String getHeadImg() {
            return headImg;
        }

        public int getId() {
            return id;
        }

        public String getInterestedArea() {
            return interestedArea;
        }

        public String getName() {
            return name;
        }

        public long getNearLestAnserTime() {
            return nearLestAnserTime;
        }

        public int getQuestionAnswerNum() {
            return questionAnswerNum;
        }

        public int getQuestionInviteNum() {
            return questionInviteNum;
        }

        public String getRole() {
            return role;
        }

        public int getUserType() {
            return userType;
        }

        /**
         * Because the pair is named isCheck/setCheck, JavaBeans-style introspection sees a boolean
         * property called check, not isCheck.
         */
        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            // No this. is needed, because the parameter is named check, not isCheck.
            isCheck = check;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInterestedArea(String interestedArea) {
            this.interestedArea = interestedArea;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNearLestAnserTime(long nearLestAnserTime) {
            this.nearLestAnserTime = nearLestAnserTime;
        }

        public void setQuestionAnswerNum(int questionAnswerNum) {
            this.questionAnswerNum = questionAnswerNum;
        }

        public void setQuestionInviteNum(int questionInviteNum) {
            this.questionInviteNum = questionInviteNum;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
