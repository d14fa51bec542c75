// A plain stand-in of the Gensee live/VOD SDK for building and running here: one question of a
// recorded session with its answer, if any. Timestamps are in seconds.
package com.gensee.entity;

public class QAMsg {
    private final String question;
    private final long questOwnerId;
    private final String questOwnerName;
    private final long questTimgstamp;
    private final String answer;
    private final String answerOwner;
    private final long answerTimestamp;

    public QAMsg(String question, long questOwnerId, String questOwnerName, long questTimgstamp,
                 String answer, String answerOwner, long answerTimestamp) {
        this.question = question;
        this.questOwnerId = questOwnerId;
        this.questOwnerName = questOwnerName;
        this.questTimgstamp = questTimgstamp;
        this.answer = answer;
        this.answerOwner = answerOwner;
        this.answerTimestamp = answerTimestamp;
    }

    public String getQuestion() {
        return question;
    }

    public long getQuestOwnerId() {
        return questOwnerId;
    }

    public String getQuestOwnerName() {
        return questOwnerName;
    }

    public long getQuestTimgstamp() {
        return questTimgstamp;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerOwner() {
        return answerOwner;
    }

    public long getAnswerTimestamp() {
        return answerTimestamp;
    }
}
