package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.BaseEntity;

import java.util.ArrayList;

/**
 * One page of the people invited to a question, with the total invited count.
 */
public class LGInviteeEn extends BaseEntity {
    private int invitedCnt;
    private ArrayList<LGInviteeItemEn> questionInviteeVos;

    public int getInvitedCnt() {
        return invitedCnt;
    }

    public ArrayList<LGInviteeItemEn> getQuestionInviteeVos() {
        return questionInviteeVos;
    }

    public void setQuestionInviteeVos(ArrayList<LGInviteeItemEn> questionInviteeVos) {
        this.questionInviteeVos = questionInviteeVos;
    }

    /**
     * One invited person; the id is the cursor of the next page.
     */
    public static class LGInviteeItemEn extends BaseEntity {
        public String invitee_id;
        public String invitee_name;
        public String department_name;
        public String header_url;
        private long id;

        public long getId() {
            return id;
        }
    }
}
