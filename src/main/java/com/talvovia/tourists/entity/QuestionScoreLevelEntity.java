/*
 * Score and image string pair fixed at construction, in (score, img) order, and exposed only
 * through getters.
 */
package com.talvovia.tourists.entity;

public class QuestionScoreLevelEntity {
    private String img;
    private String score;

    public QuestionScoreLevelEntity(String score, String img) {
        this.score = score;
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public String getScore() {
        return score;
    }
}
