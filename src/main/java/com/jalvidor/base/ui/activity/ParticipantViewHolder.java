/*
 * Holds the four ParticipantLayout cells of one participant row, indexed 0 to 3.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.ui.offlinetrain.ParticipantLayout;

class ParticipantViewHolder {
    ParticipantLayout column0;
    ParticipantLayout column1;
    ParticipantLayout column2;
    ParticipantLayout column3;
}
