/*
 * One homework question with its initial content, score and difficulty as strings. It is
 * Serializable so it can be put in an Intent or Bundle.
 */
package com.coder.kzxt.entity;

import java.io.Serializable;

/**
 * 作业中的一道题（编辑时传入）
 */
public class SingleChoice implements Serializable {
    private String initContent;
    private String score;
    private String diffculty;

    public String getInitContent() {
        return initContent;
    }

    public String getScore() {
        return score;
    }

    public String getDiffculty() {
        return diffculty;
    }
}
