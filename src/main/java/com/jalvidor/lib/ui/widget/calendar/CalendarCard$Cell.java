/*
 * One day cell of a calendar card, drawn onto a Canvas using the card's shared paint, cell sizes,
 * bitmaps and listener. drawSelf picks a text colour from the cell's state, draws the day number,
 * then overlays label bitmaps for the date lists the listener supplies.
 */
package com.jalvidor.lib.ui.widget.calendar;

import android.graphics.Canvas;

import com.jalvidor.lib.R$color;

import java.util.List;

class CalendarCard$Cell {
    final CalendarCard card;
    /**
     * Column index; drawSelf multiplies it by the card's cell width to get x.
     */
    public int i;
    public CustomDate date;
    /**
     * Row index; drawSelf multiplies it by the card's cell height to get y.
     */
    public int j;
    public int state;

    public CalendarCard$Cell(CalendarCard card, CustomDate date, int state, int i, int j) {
        this.card = card;
        this.date = date;
        this.state = state;
        this.i = i;
        this.j = j;
    }

    public void drawSelf(Canvas canvas) {
        switch (this.state) {
            case 1:
                card.mTextPaint.setColor(card.getResources().getColor(R$color.color_g));
                // Only state 1 draws the today bitmap, centred on the cell's midpoint.
                canvas.drawBitmap(card.mTodayBitmap.getBitmap(),
                        (float) (card.mCellSpaceWidth * (this.i + 0.5) - card.mTodayBitmap.getIntrinsicWidth() / 2),
                        (float) ((this.j + 0.5) * card.mCellSpaceHeight - card.mTodayBitmap.getIntrinsicHeight() / 2),
                        null);
                break;
            case 2:
                card.mTextPaint.setColor(card.getResources().getColor(R$color.z_3_l));
                break;
            case 3:
                card.mTextPaint.setColor(card.getResources().getColor(R$color.z_3_l));
                break;
            case 4:
                card.mTextPaint.setColor(card.getResources().getColor(R$color.z_1_a));
                break;
            case 5:
                card.mTextPaint.setColor(card.getResources().getColor(R$color.color_m));
                break;
            // The paint is shared with other cells, so any other state keeps whatever colour was
            // set last.
            default:
                break;
        }
        String des = "" + this.date.day;
        // The number is centred horizontally: with i=2 and a cell width of 100, it is centred at
        // x=250. The baseline sits at 0.7 of the row height.
        canvas.drawText(des, (float) ((this.i + 0.5) * card.mCellSpaceWidth - card.mTextPaint.measureText(des) / 2.0F),
                (float) ((this.j + 0.7) * card.mCellSpaceHeight - card.mTextPaint.measureText(des, 0, 1) / 2.0F),
                card.mTextPaint);
        // Labels are drawn after the number, in this order, so a later bitmap is painted over an
        // earlier one.
        List<CustomDate> successList = card.mCellClickListener.getFinishDate();
        card.drawLabel(canvas, this.i, this.j, successList, this.date, card.mLearnSucBitmap);
        List<CustomDate> failList = card.mCellClickListener.getFailDate();
        card.drawLabel(canvas, this.i, this.j, failList, this.date, card.mLearnFailBitmap);
        List<CustomDate> signInList = card.mCellClickListener.getSignInDateList();
        card.drawLabel(canvas, this.i, this.j, signInList, this.date, card.mLearnSucBitmap);
    }
}
