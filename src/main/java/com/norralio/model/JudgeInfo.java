/*
 * Fixes the BaseModel payload to one Judge object of six ints: id, state, lunch, dinner,
 * supermarket and nightclub. No code here gives meaning to their values, and each one reads 0
 * until it is set.
 */
package com.norralio.model;

import com.ellefen.http.BaseModel;

/**
 * 楼栋代领人及店铺营业状态
 */
public class JudgeInfo extends BaseModel<JudgeInfo.Judge> {
    /**
     * Static, so instances are created without any enclosing JudgeInfo; all six fields are plain
     * ints with matching getters and setters and no checks on their range.
     */
    public static class Judge {
        private int id;
        private int state;
        private int lunch;
        private int dinner;
        private int supermarket;
        private int nightclub;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getLunch() {
            return lunch;
        }

        public void setLunch(int lunch) {
            this.lunch = lunch;
        }

        public int getDinner() {
            return dinner;
        }

        public void setDinner(int dinner) {
            this.dinner = dinner;
        }

        public int getSupermarket() {
            return supermarket;
        }

        public void setSupermarket(int supermarket) {
            this.supermarket = supermarket;
        }

        public int getNightclub() {
            return nightclub;
        }

        public void setNightclub(int nightclub) {
            this.nightclub = nightclub;
        }
    }
}
