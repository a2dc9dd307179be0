package com.alrarix.models;

/**
 * One entry of the help screen's frequently asked questions: the question and its answer.
 */
public class Question {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
